// Stand-in for the Heytap (OPPO) push SDK's HeytapPushManager (not served): push is not supported
// here, so nothing registers and the register id stays empty.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    public static void init(Context context, boolean needLog) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static String getRegisterID() {
        return "";
    }

    public static void requestNotificationPermission() {
    }
}
