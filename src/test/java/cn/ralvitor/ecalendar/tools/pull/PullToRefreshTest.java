/*
 * Drives a pull-to-refresh list with synthetic touch events and checks how the header text, the
 * refreshing flag and the scroll offset respond. The header is read as the view's first child, and
 * its layout height sets every pull distance. A pull of one header height shows the pull label and
 * returns to scroll 0 on release. A pull of two heights plus ten shows the release label, calls
 * the listener once, and holds the scroll at minus the header height until onRefreshComplete
 * resets it.
 */
package cn.ralvitor.ecalendar.tools.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    private static void touch(PullToRefreshListView view, int action, float y) {
        // Down time, event time and meta state are all zero, and x is fixed at 10, so only the
        // action and y change between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void aPullPastTheHeaderRefreshesAShortOneSnapsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(activity);
        // A one-element array lets the lambda count refreshes, since a plain local int could not
        // be changed from inside it.
        int[] refreshes = {0};
        view.setOnRefreshListener(() -> refreshes[0]++);
        // RecentFragment's labels: pull, refreshing, release, with the last sync time
        view.setPullLabel("下拉同步", "上次同步");
        view.setRefreshingLabel("正在同步", "上次同步");
        view.setReleaseLabel("松开同步", "上次同步");
        TextView header = (TextView) view.getChildAt(0);
        int headerHeight = header.getLayoutParams().height;

        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_MOVE, headerHeight);
        assertEquals("下拉同步\n上次同步", header.getText().toString());
        touch(view, MotionEvent.ACTION_UP, headerHeight);
        assertFalse(view.isRefreshing());
        assertEquals(0, view.getScrollY());

        touch(view, MotionEvent.ACTION_DOWN, 0);
        // Two header heights plus 10 crosses the release threshold, which a pull of exactly one
        // header height did not.
        touch(view, MotionEvent.ACTION_MOVE, 2 * headerHeight + 10);
        assertEquals("松开同步\n上次同步", header.getText().toString());
        touch(view, MotionEvent.ACTION_UP, 2 * headerHeight + 10);
        assertTrue(view.isRefreshing());
        assertEquals(1, refreshes[0]);
        assertEquals("正在同步\n上次同步", header.getText().toString());
        assertEquals(-headerHeight, view.getScrollY());

        view.onRefreshComplete();
        assertFalse(view.isRefreshing());
        assertEquals(0, view.getScrollY());
        assertEquals("下拉同步\n上次同步", header.getText().toString());
    }
}
