/*
 * Writes through android.util.Log under one process-wide tag; debug and info lines obey a shared
 * switch that starts on, while warn and error lines are always written.
 */
package cn.ralvitor.logger;

import android.util.Log;

public class Logger {

    private static String tag = "Logger";
    private static boolean debug = true;

    public static void setTag(String newTag) {
        tag = newTag;
    }

    /**
     * Off: debug and info lines are dropped; warnings and errors are always written.
     */
    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void debug(String message) {
        if (debug) {
            // String.valueOf turns a null message into the text "null", which Log accepts.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void info(String message) {
        if (debug) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void warn(String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(tag, String.valueOf(message));
    }
}
