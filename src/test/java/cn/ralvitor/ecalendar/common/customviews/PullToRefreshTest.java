/*
 * Sends synthetic drags to PullToRefreshRelativeLayout and counts its listener's refresh and
 * pull-ready calls, once on a bare, hand-measured layout and once on one hosted in an activity,
 * where a refresh completed during the header slide must still end after the looper runs on.
 */
package cn.ralvitor.ecalendar.common.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshTest {

    /**
     * Down at y 10, a move every 20 px from 30 up to toY, and the up at toY stamped 2 s later; for
     * toY 120 the moves stop at 110.
     */
    private static void drag(View v, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= toY; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** A pull past the header height refreshes; a short one only bounces back. */
    @Test
    public void longPullRefreshesShortPullDoesNot() {
        PullToRefreshRelativeLayout layout = new PullToRefreshRelativeLayout(RuntimeEnvironment.getApplication());
        layout.addView(new View(layout.getContext()));
        // The layout has no window, so it is measured and laid out by hand at 480 x 800 to give
        // the drag a size to work against.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        // calls[0] counts onRefresh and calls[1] counts onPullReady.
        final int[] calls = new int[2];
        layout.setOnRefreshListener(new PullToRefreshRelativeLayout.RefreshListener() {
            public void onRefresh() { calls[0]++; }
            public void onPullReady() { calls[1]++; }
            public void onPullStart() { }
            public void onPullReleased() { }
            public void onReset() { }
        });

        // 110 px of pull brings no refresh; the later 690 px pull makes the listener ready once
        // and refresh once.
        drag(layout, 120);
        assertEquals(0, calls[0]);
        assertFalse(layout.isRefreshing());

        drag(layout, 700);
        assertEquals(1, calls[1]);
        assertEquals(1, calls[0]);
        assertTrue(layout.isRefreshing());
    }

    /** A refresh that completes while the header is still sliding in ends once the slide is over. */
    @Test
    public void refreshCompletedDuringTheSlideStillEnds() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshRelativeLayout layout = new PullToRefreshRelativeLayout(host);
        layout.addView(new View(host));
        host.setContentView(layout);
        // Idling runs the hosted layout's first layout pass before the drag.
        ShadowLooper.idleMainLooper();

        drag(layout, 700);
        assertTrue(layout.isRefreshing());
        layout.onRefreshComplete();
        // One second of main-looper time lets the header slide finish, after which the completed
        // refresh takes effect.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(layout.isRefreshing());
    }
}
