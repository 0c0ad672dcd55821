package cn.ralvitor.ecalendar.common.compat;

import android.os.Build;

/** Whether screens draw under a transparent status bar (from KitKat on). */
public class WindowStyleUtil {
    public static boolean isImmersive() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
