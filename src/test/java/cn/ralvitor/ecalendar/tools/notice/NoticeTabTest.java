/*
 * Robolectric tests for the notice tab and its alarm page. The first test hosts a NoticeFragment
 * that opens on type 12 and collects every type it reports into a list. The test checks the label
 * and the first list row, then calls showType(14) and checks the alarm page. The second test opens
 * the whole ECalendar screen on tab 1 with noticeType 14 and finds the empty-alarm tip. It follows
 * the tip into AlarmSettingActivity, saves an alarm there, and brings the screen back through
 * restart and resume to see the new alarm listed and the tip hidden.
 */
package cn.ralvitor.ecalendar.tools.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.ECalendarView;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.FreshState;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.tools.alarm.AlarmListTest;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSetTest;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSettingActivity;

@RunWith(RobolectricTestRunner.class)
public class NoticeTabTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The notice tab opened on its reminder page (type 12) lists a saved reminder; switching to 14 shows the alarm page. */
    @Test
    public void reminderPageListsASavedReminderAndSwitchesToAlarms() throws Exception {
        // The shared reminder manager is reset before the anniversary row is inserted.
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
        // Only month, day and hour are set. Unlike the list-page test, no year is given.
        b.smonth = day.get(Calendar.MONTH) + 1;
        b.sdate = day.get(Calendar.DATE);
        b.shour = 9;
        NoticeDao.getInstance(context).insert(b);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ArrayList<Integer> types = new ArrayList<>();
        // types::add records every type the fragment passes to its callback, so the last entry
        // shows the most recent switch.
        NoticeFragment tab = new NoticeFragment(types::add, 12);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Work posted during the commit runs before the type label is read.
        ShadowLooper.idleMainLooper();
        assertEquals("提醒", ((TextView) tab.getView().findViewById(R.id.tv_notice_type)).getText().toString());
        ListView list = (ListView) tab.noticeViewFragment.getView().findViewById(R.id.lv_notice_all_list);
        // The inner list fills later. The loop polls up to 50 × 100 ms, idling the main looper
        // each time.
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().startsWith("结婚纪念"));
        // The inner page's running flag is cleared before the tab switches pages.
        tab.noticeViewFragment.running = false;

        // After the switch, the label must read "闹钟", the alarm fragment must be added, and the
        // callback must have received 14 last.
        tab.showType(14);
        ShadowLooper.idleMainLooper();
        assertEquals("闹钟", ((TextView) tab.getView().findViewById(R.id.tv_notice_type)).getText().toString());
        assertTrue(tab.alarmFragment.isAdded());
        assertEquals(Integer.valueOf(14), types.get(types.size() - 1));
    }

    /** With no alarms the alarm page shows its tip; the alarm added from it is listed when the tab comes back. */
    @Test
    public void emptyAlarmPageTipAddsAnAlarmListedOnReturn() {
        ApplicationManager.appContext = context;
        // Tab index 1 together with noticeType 14 opens the main screen directly on the alarm
        // page.
        ActivityController<ECalendar> screen = Robolectric.buildActivity(ECalendar.class, new Intent(context, ECalendar.class)
                .putExtra(ECalendarView.EXTRA_TAB_INDEX, 1).putExtra("noticeType", 14)).setup();
        // FreshState.settle is called before any view is looked up, and again after the screen
        // returns.
        FreshState.settle();
        View tip = screen.get().findViewById(R.id.img_alarm_tip);
        // isShown and a positive height together require the tip to be visible and laid out, not
        // merely present.
        assertTrue(tip.isShown());
        assertTrue(tip.getHeight() > 0);
        assertEquals("点击添加闹钟", ((TextView) ((ViewGroup) tip).getChildAt(0)).getText().toString());

        tip.performClick();
        // The tip is expected to start AlarmSettingActivity for a result, and that same intent is
        // used to build the editor.
        ShadowActivity.IntentForResult add = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(AlarmSettingActivity.class.getName(), add.intent.getComponent().getClassName());
        // The screen is paused and stopped while the editor runs, so that restart and resume later
        // follow the path of a real return from another screen.
        screen.pause().stop();
        AlarmSettingActivity editor = Robolectric.buildActivity(AlarmSettingActivity.class, add.intent).setup().get();
        ((EditText) editor.findViewById(R.id.edt_alarmsetting_title)).setText("吃药");
        editor.findViewById(R.id.bt_alarmsetting_save).performClick();
        screen.restart().resume();
        FreshState.settle();
        ListView list = (ListView) screen.get().findViewById(R.id.lv_alarm);
        // With one alarm saved, the list reports a count of 2. Only the first row's text is
        // checked.
        assertEquals(2, list.getCount());
        assertTrue(AlarmListTest.firstRow(list).startsWith("吃药"));
        // tip still holds the view found before the editor ran; it must now be GONE.
        assertEquals(View.GONE, tip.getVisibility());
    }
}
