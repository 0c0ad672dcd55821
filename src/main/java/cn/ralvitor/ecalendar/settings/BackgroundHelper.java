/*
 * Static helpers for the settings screens: a process-wide gesture-lock flag, the custom background
 * decoded from a fixed file path, the default background resource, and a check over the app's
 * tasks.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.MainActivity;
import cn.ralvitor.ecalendar.common.ApplicationManager;

/** Whether the calendar's main screen is still in one of the app's tasks. */
class BackgroundHelper {
    /**
     * A mutable static shared by every caller in the process.
     */
    static boolean gestureLockEnabled;

    /** The picture chosen as the calendar's own background, or null. */
    static android.graphics.Bitmap getDiyBackgroundBitmap() {
        return android.graphics.BitmapFactory.decodeFile(cn.ralvitor.ecalendar.common.AppConstants.BG_IMAGE_PATH);
    }

    static int getDefaultBackgroundRes() {
        return cn.ralvitor.ecalendar.longshi.R.drawable.default_weather_bg;
    }

    /**
     * Returns true as soon as any app task has ECalendar or MainActivity as its base activity.
     * Tasks without a base activity are skipped. Having no matching task gives false.
     */
    static boolean shouldFinish() {
        ActivityManager am = (ActivityManager) ApplicationManager.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ComponentName base = task.getTaskInfo().baseActivity;
            if (base != null && (base.getClassName().equals(ECalendar.class.getName())
                    || base.getClassName().equals(MainActivity.class.getName()))) {
                return true;
            }
        }
        return false;
    }
}
