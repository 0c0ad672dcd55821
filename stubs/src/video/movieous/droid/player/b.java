// Stand-in for the Movieous player SDK's obfuscated entry class `b` (not served): c() = init and
// d() = cache set-up; the platform player behind the stand-in VideoView needs neither.
package video.movieous.droid.player;

import android.content.Context;

import java.io.File;

public class b {
    public static void c(Context context, boolean debug) {
    }

    public static void d(File cacheDir, String cacheKey, long maxCacheSize, String userAgent, boolean enable) {
    }
}
