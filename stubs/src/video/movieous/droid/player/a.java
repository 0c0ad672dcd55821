// Stand-in for the Movieous player SDK's obfuscated settings class `a` (not served): a_2.b lists the
// extra media source rules (none here), c() takes the load control, which the platform player has no use for.
package video.movieous.droid.player;

import com.google.android.exoplayer2.q;

import cn.lannenia.wlweather.media.MediaSourceFactory;

import java.util.ArrayList;
import java.util.List;

public class a {
    public static void c(q loadControl) {
    }

    public static class a_2 {
        public static final List<MediaSourceFactory.Rule> b = new ArrayList<>();
    }
}
