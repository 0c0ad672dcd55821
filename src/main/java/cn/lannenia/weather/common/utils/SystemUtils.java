package cn.lannenia.weather.common.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class SystemUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Asks the launcher to pin the widget provider of this class name (Android O and later). The
     * launcher reports an added widget with a broadcast of action. False when it can't be asked.
     */
    public static boolean addWidget(Context context, String action, String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        AppWidgetManager manager = context.getSystemService(AppWidgetManager.class);
        if (manager == null || !manager.isRequestPinAppWidgetSupported()) {
            return false;
        }
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        PendingIntent callback = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return manager.requestPinAppWidget(new ComponentName(context, name), null, callback);
    }
}
