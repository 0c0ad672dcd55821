package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/** What the base screens share: the status bar, the theme colour and the swipe-back gesture. */
final class ScreenSupport {
    interface Host {
        boolean swipeBackOn();
        int getGestureScale();
        void exitActivity();
    }

    static void created(Activity a, boolean transparentStatusBar) {
        if (transparentStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Theme colour behind the title bar; with a translucent status bar the root pads for it. */
    static void applyTheme(View root, boolean transparentStatusBar) {
        if (root == null) return;
        root.setBackgroundColor(AppConstants.themeColor);
        if (transparentStatusBar) root.setFitsSystemWindows(true);
    }

    static void fitsSystemWindows(View root) {
        if (root instanceof ViewGroup) ((ViewGroup) root).setClipToPadding(true);
        if (root != null) root.setFitsSystemWindows(true);
    }

    /** Reminder screens show over the lock screen and keep it on. */
    static void showWhenLocked(Activity a) {
        a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /** A fling to the right wider than a 1/scale of the screen closes the screen. */
    static GestureDetector swipeBack(Activity a, final Host host) {
        return new GestureDetector(a, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 == null || !host.swipeBackOn()) return false;
                float dx = e2.getX() - e1.getX();
                float dy = Math.abs(e2.getY() - e1.getY());
                int width = a.getResources().getDisplayMetrics().widthPixels;
                if (dx > width / Math.max(host.getGestureScale(), 1) && dx > 2 * dy) {
                    host.exitActivity();
                    return true;
                }
                return false;
            }
        });
    }
}
