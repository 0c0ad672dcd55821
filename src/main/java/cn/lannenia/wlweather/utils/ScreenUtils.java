/*
 * Reads system dimensions from the android package by resource name, and the screen width from the
 * display metrics.
 */
package cn.lannenia.wlweather.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        return getDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getDimension(context, "navigation_bar_height");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int getDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // A name the platform does not define gives id 0, so the size comes back as 0 instead of
        // an exception.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
