/*
 * Robolectric tests for NoticeDetailActivity. Each test inserts a row through NoticeDao and opens
 * the detail screen with its id in the "dataId" extra. The first test reads the title and
 * days-left views of a countdown. The second test sends a vertical swipe gesture through
 * dispatchTouchEvent and reads the hour and minute back from the stored row. That shows the swipe
 * changes the stored time, not just the screen.
 */
package cn.ralvitor.ecalendar.tools.notice;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSetTest;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The detail of a countdown shows its title and the whole days left until it. */
    @Test
    public void detailShowsTitleAndDaysLeft() throws Exception {
        // The shared reminder manager is reset before this test inserts its row.
        AlarmSetTest.resetReminderManager();
        ApplicationManager.appContext = context;
        // The event is placed 12 calendar days ahead at 23:59, and the days-left view is expected
        // to read "12".
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 12);
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        EcalendarTableDataBean b = new EcalendarTableDataBean();
        b.lineType = 3;
        b.sub_catid = 1005;
        b.title = "毕业";
        b.isNormal = 1;
        b.syear = day.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0 and the bean's month counts from 1, so 1 is added.
        b.smonth = day.get(Calendar.MONTH) + 1;
        b.sdate = day.get(Calendar.DATE);
        b.shour = 23;
        b.sminute = 59;
        // insert returns a long, which is cast to int because the detail screen is given the id as
        // an int extra.
        int id = (int) NoticeDao.getInstance(context).insert(b);

        NoticeDetailActivity a = Robolectric.buildActivity(NoticeDetailActivity.class,
                new Intent(context, NoticeDetailActivity.class).putExtra("dataId", id)).setup().get();
        assertEquals("毕业", ((TextView) a.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("12", ((TextView) a.findViewById(R.id.tv_leftContent)).getText().toString());
    }
    /** A water reminder (hourly step) swiped up from 23:00 is stored at 00:00, and swiped down from 00:30 at 23:59. */
    @Test
    public void swipeStepsWaterReminderAcrossMidnight() {
        ApplicationManager.appContext = context;
        // Each row holds: start hour, start minute, swipe direction, expected hour, expected
        // minute. For {23, 0, -1, 0, 0}, y goes 400 → 250 → 100, an upward swipe, and 00:00 must
        // be stored. For {0, 30, 1, 23, 59}, y goes 400 → 550 → 700, a downward swipe, and 23:59
        // must be stored.
        int[][] cases = {{23, 0, -1, 0, 0}, {0, 30, 1, 23, 59}};
        for (int[] k : cases) {
            EcalendarTableDataBean b = new EcalendarTableDataBean();
            b.lineType = 2;
            b.catId = b.sub_catid = 5017;
            b.title = "water";
            b.isNormal = 1;
            // A date in the next year keeps the reminder in the future.
            b.syear = Calendar.getInstance().get(Calendar.YEAR) + 1;
            b.smonth = 3;
            b.sdate = 4;
            b.shour = k[0];
            b.sminute = k[1];
            b.data = "{}";
            int id = (int) NoticeDao.getInstance(context).insert(b);
            NoticeDetailActivity a = Robolectric.buildActivity(NoticeDetailActivity.class,
                    new Intent(context, NoticeDetailActivity.class).putExtra("dataId", id)).setup().get();
            // All three events share the down time t, and their event times are 20 ms apart, so
            // the gesture covers 300 px in 40 ms.
            long t = SystemClock.uptimeMillis();
            a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400 + 150 * k[2], 0));
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 400 + 300 * k[2], 0));
            // Work posted by the gesture runs before the row is read back.
            ShadowLooper.idleMainLooper();
            Cursor c = NoticeDao.getInstance(context).getNoticeCursor(id);
            c.moveToFirst();
            // Columns 15 and 16 are compared with the expected hour and minute.
            assertEquals(k[3], c.getInt(15));
            assertEquals(k[4], c.getInt(16));
            c.close();
        }
    }
}
