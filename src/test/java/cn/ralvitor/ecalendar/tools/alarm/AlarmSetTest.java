/*
 * Checks that saving a new alarm stores it and arms AlarmManager, and checks the trigger-time
 * rules. A saved workday alarm must be armed with an intent whose alarmId names a stored notice
 * row, on a weekday at the chosen time. A one-time alarm whose minute has passed must be armed for
 * the next day. ReminderManager.nextTriggerTime is also called directly with fixed dates to check
 * the weekend skip and the change of month. save() clears the cached singletons first, because
 * they keep the first test's application and its AlarmManager.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.data.alarm.AlarmBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlarmDataManager;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
public class AlarmSetTest {
    /**
     * The Robolectric application of the current test; every save and every database lookup uses
     * it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** These keep the first test's application (and its AlarmManager) in a static. */
    public static void resetReminderManager() throws Exception {
        for (Class<?> c : new Class<?>[] {ReminderManager.class, AlarmSyncManager.class, AlarmDataManager.class,
                EventDbManager.class, NoticeDao.class, DatabaseManager.class}) {
            // Each class must declare a static field named "instance"; otherwise getDeclaredField
            // throws and the test fails before saving.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // A null receiver is used because the field is static; the next getInstance call then
            // builds a new object on the current context.
            f.set(null, null);
        }
    }

    /** Saves a new alarm at hh:mm with the given repeat option; returns the alarm AlarmManager holds. */
    private ShadowAlarmManager.ScheduledAlarm save(int hour, int minute, int repeat) throws Exception {
        resetReminderManager();
        ApplicationManager.appContext = context;
        // The 24-hour setting makes the hour wheel index equal the hour, so save(7, 30, 2) means
        // 07:30.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        AlarmSettingActivity a = Robolectric.buildActivity(AlarmSettingActivity.class,
                new Intent(context, AlarmSettingActivity.class).putExtra("new", true)).setup().get();
        ((WheelView) a.findViewById(R.id.wv_alarmsetting_hour)).setCurrentItem(hour);
        ((WheelView) a.findViewById(R.id.wv_alarmsetting_min)).setCurrentItem(minute);
        // The repeat option is written straight to the editor's field; this test uses 0 for one
        // time and 2 for workdays.
        a.repeatType = repeat;
        a.findViewById(R.id.bt_alarmsetting_save).performClick();
        ShadowLooper.idleMainLooper();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Returns the first alarm the shadow AlarmManager holds; if nothing was scheduled, get(0)
        // throws and the test fails.
        return Shadows.shadowOf(am).getScheduledAlarms().get(0);
    }

    @Test
    public void newWorkdayAlarmIsSavedAndArmedUnderItsRowId() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = save(7, 30, 2);
        // The saved intent is the one wrapped in the PendingIntent, which is what the alarm
        // delivers when it fires.
        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID", fired.getAction());
        int id = fired.getIntExtra("alarmId", -1);
        // -1 is the default value, so it means the alarmId extra is missing.
        assertNotEquals(-1, id);
        Cursor c = NoticeDao.getInstance(context).getNoticeCursor(id);
        // moveToFirst is true only if the notice table has a row under the armed id.
        assertTrue(c.moveToFirst());
        c.close();
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, t.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, t.get(Calendar.MINUTE));
        int dow = t.get(Calendar.DAY_OF_WEEK);
        assertTrue("weekday " + dow, dow != Calendar.SATURDAY && dow != Calendar.SUNDAY);
        // From any moment, the next workday 07:30 is less than four days away; the longest wait is
        // from a Friday after 07:30 to Monday, just under three days.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() < 4 * 86400000L);
    }

    @Test
    public void onceAlarmWhoseTimeHasPassedRingsTomorrow() throws Exception {
        Calendar now = Calendar.getInstance();
        // Two minutes ago, so the chosen hour and minute have already passed today.
        now.add(Calendar.MINUTE, -2);
        ShadowAlarmManager.ScheduledAlarm alarm = save(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 0);
        now.add(Calendar.DATE, 1);
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(alarm.triggerAtTime);
        // If two minutes ago was still yesterday, adding one day gives today, which keeps this
        // check consistent across midnight.
        assertEquals(now.get(Calendar.DAY_OF_YEAR), t.get(Calendar.DAY_OF_YEAR));
        assertEquals(now.get(Calendar.MINUTE), t.get(Calendar.MINUTE));
    }

    /**
     * Local time in milliseconds for a 1-based month. clear() zeroes the seconds and milliseconds
     * so the results compare exactly; for example, at(2026, 12, 21, 7, 30) sets month 11.
     */
    private static long at(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min);
        return c.getTimeInMillis();
    }

    /** Workday alarms (mask 124) skip Saturday and Sunday; a daily one rings on the 1st after the 31st. */
    @Test
    public void nextTriggerSkipsTheWeekEndAndCrossesTheMonthEnd() {
        AlarmBean a = new AlarmBean();
        a.isRing = 2;
        a.isNormal = 1;
        a.cycle = 3;
        a.cycleWeek = 124;
        a.syear = 2026;
        a.smonth = 12;
        a.sdate = 1;
        a.shour = 7;
        a.sminute = 30;
        // Friday 18 December 2026, 08:00
        assertEquals(at(2026, 12, 21, 7, 30), ReminderManager.nextTriggerTime(a, at(2026, 12, 18, 8, 0)));
        // Before 07:30 the same Friday still counts, so the trigger is later that morning.
        assertEquals(at(2026, 12, 18, 7, 30), ReminderManager.nextTriggerTime(a, at(2026, 12, 18, 7, 0)));
        // 127 has all seven day bits set, so the alarm rings every day.
        a.cycleWeek = 127;
        // When "now" is exactly 07:30 on the 31st, the next trigger is 1 January of the next year,
        // so a time equal to now is not returned.
        assertEquals(at(2027, 1, 1, 7, 30), ReminderManager.nextTriggerTime(a, at(2026, 12, 31, 7, 30)));
    }
}
