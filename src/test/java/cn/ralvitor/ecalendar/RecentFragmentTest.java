/*
 * Inserts reminders through NoticeDao, hosts a new RecentFragment in a plain FragmentActivity, and
 * inspects the fragment's adapter items. The tests cover the date header before each reminder and
 * the loading of later months while the list is short, up to six. They also cover where a reminder
 * whose time today has passed is placed, depending on whether it repeats. Every date is taken from
 * the current clock, so the expected values move with the day the tests run.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.FreshState;
import cn.ralvitor.ecalendar.manager.NoticeDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class RecentFragmentTest {

    /**
     * Builds and inserts a reminder row. Calendar.MONTH is 0-based, so one is added: a Calendar
     * month of 0 is stored as smonth 1. The cycle and cycleWeek values are passed through
     * unchanged.
     */
    private static void save(String title, Calendar day, int hour, int cycle, int cycleWeek) {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = title;
        bean.lineType = 5;
        bean.sub_catid = 5001;
        bean.isRing = 2;
        bean.isNormal = 1;
        bean.syear = day.get(Calendar.YEAR);
        bean.smonth = day.get(Calendar.MONTH) + 1;
        bean.sdate = day.get(Calendar.DATE);
        bean.shour = hour;
        bean.cycle = cycle;
        bean.cycleWeek = cycleWeek;
        NoticeDao.getInstance(ApplicationManager.appContext).insert(bean);
    }

    private static RecentFragment open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecentFragment fragment = new RecentFragment();
        // commitNow attaches the fragment at once, so its views exist before settle() runs the
        // work already queued on the main thread.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        FreshState.settle();
        return fragment;
    }

    /**
     * Returns the first item whose title matches, or null when there is none; calling equals on
     * the search title means items with a null title are skipped without error.
     */
    private static EcalendarTableDataBean find(RecentFragment f, String title) {
        for (EcalendarTableDataBean b : f.adapter.items) {
            if (title.equals(b.title)) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void showsASavedReminderUnderItsDay() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        save("牙医复诊", tomorrow, 9, 0, 0);
        RecentFragment f = open();
        int i = f.adapter.items.indexOf(find(f, "牙医复诊"));
        // A value above 0 means at least one row precedes the reminder, and that row is expected
        // to be its day header.
        assertTrue(i > 0);
        EcalendarTableDataBean header = f.adapter.items.get(i - 1);
        // For a reminder saved for tomorrow, the header row is expected to carry view type 3 and
        // date type 1.
        assertEquals(3, header.needShowViewType);
        assertEquals(1, header.dateType4Recent);
        String row = ((TextView) f.adapter.getView(i, null, f.listView)).getText().toString();
        // The row text is the title, a newline, then the time with the hour padded to two digits:
        // hour 9 is rendered as "09:00".
        assertTrue(row, row.startsWith("牙医复诊\n09:00"));
    }

    /** With few notices the following months are loaded too, up to six. */
    @Test
    public void laterMonthsAreLoadedWhileTheListIsShort() {
        Calendar later = Calendar.getInstance();
        // Three months ahead is inside the six-month window and seven months is outside it. So
        // "续保" must be found, with cnb_normalDate equal to its day of month, and "体检" must be
        // missing.
        later.add(Calendar.MONTH, 3);
        save("续保", later, 10, 0, 0);
        Calendar tooLate = Calendar.getInstance();
        tooLate.add(Calendar.MONTH, 7);
        save("体检", tooLate, 10, 0, 0);
        RecentFragment f = open();
        assertEquals(later.get(Calendar.DATE), find(f, "续保").cnb_normalDate);
        assertEquals(null, find(f, "体检"));
    }

    /** A repeating reminder whose time passed today shows at its next time; a one-off stays today, marked passed. */
    @Test
    public void passedReminderOfTodayMovesToItsNextTimeUnlessOneOff() {
        Calendar today = Calendar.getInstance();
        // Cycle 3 with cycleWeek 127 sets all seven weekday bits (64+32+16+8+4+2+1), so the weekly
        // reminder occurs every day. Hour 0 puts both reminders at or before the current time.
        save("周会", today, 0, 3, 127);
        save("取快递", today, 0, 0, 0);
        RecentFragment f = open();
        EcalendarTableDataBean weekly = find(f, "周会");
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DATE, 1);
        // Only the day of month is compared, so across a month end tomorrow is compared as 1.
        assertEquals(next.get(Calendar.DATE), weekly.cnb_normalDate);
        assertFalse(weekly.isPassReminderOrEvent);
        EcalendarTableDataBean once = find(f, "取快递");
        assertEquals(today.get(Calendar.DATE), once.cnb_normalDate);
        assertTrue(once.isPassReminderOrEvent);
    }
}
