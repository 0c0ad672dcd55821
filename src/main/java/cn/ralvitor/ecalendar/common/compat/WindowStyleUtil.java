package cn.ralvitor.ecalendar.common.compat;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/** Whether screens draw under a transparent status bar (from KitKat on). */
public class WindowStyleUtil {
    public static boolean isImmersive() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** 5.0 起设置状态栏颜色; darkText 时状态栏文字用深色 (6.0 起) */
    public static void setStatusBarColor(Activity activity, int color, boolean darkText) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        activity.getWindow().setStatusBarColor(color);
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** 内容画到状态栏下面 */
    public static void setupDecorView(View decorView) {
        if (isImmersive()) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
