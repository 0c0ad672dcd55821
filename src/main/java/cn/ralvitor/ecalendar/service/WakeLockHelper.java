package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.os.PowerManager;

/** Keeps the CPU up while a broadcast is handled; wakes the screen for a ringing alarm. */
class WakeLockHelper {
    static PowerManager.WakeLock createWakeLock(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ecalendar:notice");
    }

    @SuppressWarnings("deprecation")
    static void wakeUp(Context context) {
        ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ecalendar:ring").acquire(10000);
    }
}
