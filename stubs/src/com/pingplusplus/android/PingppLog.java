// Stand-in for the Ping++ payment SDK core's PingppLog (not served): debug log, off unless Pingpp.enableDebugLog(true).
package com.pingplusplus.android;

import android.util.Log;

public class PingppLog {
    static boolean enabled;

    public static void d(String msg) {
        if (enabled) {
            Log.d("PING++", msg);
        }
    }

    public static void log(String msg) {
        d(msg);
    }
}
