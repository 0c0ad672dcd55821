/*
 * Starts TestActivity, lays out the view that flowView.getNowSelectView() returns, and reads its
 * second row. It then calls showNext and checks that visibility moved to the newly selected view.
 * No application config is given here, so ApplicationManager.appContext is assigned by hand.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.common.ApplicationManager;

/** The test screen shows the second of its three lists; a swipe brings the third. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsTheMiddleListAndSwipesToTheNext() {
        Context context = RuntimeEnvironment.getApplication();
        // The context is assigned before the activity is built, so it is in place for the whole
        // setup.
        ApplicationManager.appContext = context;
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, new Intent(context, TestActivity.class)).setup().get();
        ListView shown = (ListView) activity.flowView.getNowSelectView();
        // A ListView creates child rows only when laid out. Measuring and laying it out at 1000 by
        // 2000 gives it room for rows, so getChildAt(1) is the second visible row.
        shown.measure(0, 0);
        shown.layout(0, 0, 1000, 2000);
        assertEquals("2 180平米的房子", ((TextView) shown.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, shown.getVisibility());

        activity.flowView.showNext();
        assertEquals(View.VISIBLE, activity.flowView.getNowSelectView().getVisibility());
        // The list shown before is expected to become INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, shown.getVisibility());
    }
}
