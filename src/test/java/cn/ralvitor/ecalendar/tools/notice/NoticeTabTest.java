package cn.ralvitor.ecalendar.tools.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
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
public class NoticeTabTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The notice tab opened on its reminder page (type 12) lists a saved reminder; switching to 14 shows the alarm page. */
    @Test
    public void reminderPageListsASavedReminderAndSwitchesToAlarms() throws Exception {
        AlarmSetTest.resetReminderManager();
        ApplicationManager.appContext = context;
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 5);
        EcalendarTableDataBean b = new EcalendarTableDataBean();
        b.lineType = 2;
        b.sub_catid = 1004;
        b.title = "结婚纪念";
        b.isNormal = 1;
        b.isRing = 2;
        b.cycle = 1;
        b.smonth = day.get(Calendar.MONTH) + 1;
        b.sdate = day.get(Calendar.DATE);
        b.shour = 9;
        NoticeDao.getInstance(context).insert(b);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ArrayList<Integer> types = new ArrayList<>();
        NoticeFragment tab = new NoticeFragment(types::add, 12);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals("提醒", ((TextView) tab.getView().findViewById(R.id.tv_notice_type)).getText().toString());
        ListView list = (ListView) tab.noticeViewFragment.getView().findViewById(R.id.lv_notice_all_list);
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().startsWith("结婚纪念"));
        tab.noticeViewFragment.running = false;

        tab.showType(14);
        ShadowLooper.idleMainLooper();
        assertEquals("闹钟", ((TextView) tab.getView().findViewById(R.id.tv_notice_type)).getText().toString());
        assertTrue(tab.alarmFragment.isAdded());
        assertEquals(Integer.valueOf(14), types.get(types.size() - 1));
    }
}
