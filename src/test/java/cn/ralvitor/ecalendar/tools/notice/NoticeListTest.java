/*
 * Robolectric test for the reminder list page, NoticeViewFragment, hosted in a bare
 * FragmentActivity. A birthday row is inserted three days ahead with a birth year 30 years back.
 * The test waits for the list adapter, which is filled later, and checks the first row's text and
 * the page title. It then clicks that row and expects NoticeDetailActivity to be started with the
 * row's id.
 */
package cn.ralvitor.ecalendar.tools.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSetTest;

@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The reminder page lists a saved birthday first, with its age and next date, and opens its detail. */
    @Test
    public void savedReminderIsListedAndOpensItsDetail() throws Exception {
        // The shared reminder manager is reset, and the application context is set, before the row
        // is stored.
        AlarmSetTest.resetReminderManager();
        ApplicationManager.appContext = context;
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        EcalendarTableDataBean b = new EcalendarTableDataBean();
        b.lineType = 2;
        b.sub_catid = 1003;
        b.title = "小明";
        b.isNormal = 1;
        b.isRing = 2;
        b.cycle = 1;
        // Taking 30 from the year is what makes the row read "30岁生日" for the coming date.
        b.syear = day.get(Calendar.YEAR) - 30;
        b.smonth = day.get(Calendar.MONTH) + 1;
        b.sdate = day.get(Calendar.DATE);
        // Only the hour is set, and the row is expected to show "09:00".
        b.shour = 9;
        int id = (int) NoticeDao.getInstance(context).insert(b);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoticeViewFragment page = new NoticeViewFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = (ListView) page.getView().findViewById(R.id.lv_notice_all_list);
        // The adapter is set later than the fragment's creation. The loop waits up to 50 × 100 ms,
        // about 5 seconds, idling the main looper so that the result posted to the main thread is
        // delivered.
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        String text = ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
        assertTrue(text, text.startsWith("小明 30岁生日"));
        // Month and day are one-based and not zero-padded, and two spaces come before the time,
        // for example "3月7日  09:00".
        assertTrue(text, text.contains((day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DATE) + "日  09:00"));
        assertTrue(((TextView) page.getView().findViewById(R.id.tv_notice_all_title)).getText().toString().contains("小明"));

        list.performItemClick(null, 0, 0);
        // The fragment starts the detail screen through its host, so the host's shadow records the
        // intent.
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra("dataId", -1));
        page.running = false;
    }
}
