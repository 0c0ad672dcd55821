// Stand-in for the Movieous player SDK's EventInfo (not served): when a playback event happened.
package video.movieous.droid.player.ui.widget;

import android.os.SystemClock;

public class EventInfo {
    public final long realtimeMs = SystemClock.elapsedRealtime();
}
