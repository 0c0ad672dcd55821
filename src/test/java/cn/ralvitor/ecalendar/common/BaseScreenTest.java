/*
 * Uses PrivateSettingActivity and ThirdPartyProxyActivity to check shared screen behaviour. The
 * root background must use AppConstants.themeColor, and the screen must finish on a right swipe or
 * on back. A screen whose useGestureView hook declines must keep running after the same swipe. The
 * tests run on a plain Application rather than ApplicationManager.
 */
package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.settings.PrivateSettingActivity;
import cn.ralvitor.ecalendar.settings.ThirdPartyProxyActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseScreenTest {

    /**
     * Sends one gesture through dispatchTouchEvent: down at x 10, move to 150, up at 300, all
     * within 80 ms. The y value drifts only from 200 to 210, so this is a quick 290-pixel move to
     * the right.
     */
    private static void swipeRight(Activity a) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 150, 205, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 300, 210, 0));
    }

    /** The settings screen gets the theme colour and closes on back and on a swipe to the right. */
    @Test
    public void screenTakesThemeAndClosesOnSwipeOrBack() {
        PrivateSettingActivity screen = Robolectric.buildActivity(PrivateSettingActivity.class).setup().get();
        assertEquals(AppConstants.themeColor,
                ((ColorDrawable) screen.findViewById(R.id.ll_root).getBackground()).getColor());
        swipeRight(screen);
        assertTrue(screen.isFinishing());

        // A second instance is built because the first one is already finishing.
        PrivateSettingActivity again = Robolectric.buildActivity(PrivateSettingActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    /** A screen whose useGestureView hook says no stays open on the same swipe. */
    @Test
    public void hookTurnsSwipeBackOff() {
        Intent intent = new Intent().putExtra("packageName", "baidu").putExtra("appActivityName", "");
        // The screen is built with create, start and resume only, instead of setup(), so
        // onPostCreate and making it visible are skipped.
        ThirdPartyProxyActivity proxy = Robolectric.buildActivity(ThirdPartyProxyActivity.class, intent).create().start().resume().get();
        swipeRight(proxy);
        // isFinishing() stays false, meaning the swipe did not close this screen.
        assertFalse(proxy.isFinishing());
    }
}
