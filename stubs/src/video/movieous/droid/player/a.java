// Stand-in for the Movieous player SDK's obfuscated settings class `a` (not served): c() takes the load
// control, which the platform player behind the stand-in VideoView has no use for.
package video.movieous.droid.player;

import com.google.android.exoplayer2.q;

public class a {
    public static void c(q loadControl) {
    }
}
