/*
 * Static switch over android.util.Log. debug, info and log use the shared tag, and logWithTag uses
 * the tag it is given. setEnabled(false) silences all of them except error, which always logs.
 */
package base.util.log;

import android.util.Log;

/** The calendar half's log utility. */
public class Logger {
    private static String tag = "ecalendar";
    private static boolean enabled = true;

    public static void setEnabled(boolean on) { enabled = on; }
    public static void setTag(String t) { tag = t; }

    public static void log(String msg) {
        // String.valueOf turns a null message into "null".
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void logWithTag(String msg, String t) {
        if (enabled) Log.d(t, String.valueOf(msg));
    }

    public static void debug(String msg) { log(msg); }

    public static void info(String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) { Log.e(tag, String.valueOf(msg)); }
}
