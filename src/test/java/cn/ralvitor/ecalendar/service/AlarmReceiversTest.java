/*
 * Exercises the alarm receivers and services under Robolectric. Alarms stored through
 * EventDbManager are re-armed after boot, and a stored snooze time is armed and then dropped by
 * close. A start broadcast schedules a 20-second repeating check that starts MyService, a weekly
 * notification shows today's weekday and lunar day, and a time-change broadcast arms a 19:00
 * notice only when tomorrow is stored as a workday. Because the receivers finish on worker
 * threads, the helpers poll the shadow AlarmManager against a wall-clock deadline while idling the
 * main looper.
 */
package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.data.entity.Holiday;
import cn.lannenia.wlweather.calendar3.CalendarDbLoader;
import cn.lannenia.wlweather.dao.HolidayDao;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.data.alarm.AlarmBean;
import cn.ralvitor.ecalendar.manager.AlarmDataManager;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSetTest;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {
    /**
     * Shared prefix of the action strings the receivers here use; the tests append
     * GETNEEDREMINDID, SNOOZE, CLOSE, TimeChanged or Jiaban to it.
     */
    private static final String P = "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_";
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts with the application context set and
        // AlarmSetTest.resetReminderManager already called.
        ApplicationManager.appContext = context;
        AlarmSetTest.resetReminderManager();
    }

    /** A daily alarm at hh:mm, with otherData as given. */
    private int insertDaily(int hour, int minute, String otherData) {
        // The start date is today. toDataString runs before otherData is assigned, so the
        // serialized data cannot reflect the otherData argument. The row id from insertEvent is
        // narrowed to int because the alarms carry it as an int extra.
        Calendar now = Calendar.getInstance();
        AlarmBean a = new AlarmBean();
        a.isRing = 2;
        a.isNormal = 1;
        a.cycle = 3;
        a.cycleWeek = 127;
        a.syear = now.get(Calendar.YEAR);
        a.smonth = now.get(Calendar.MONTH) + 1;
        a.sdate = now.get(Calendar.DATE);
        a.shour = hour;
        a.sminute = minute;
        a.flag = 5;
        a.data = a.toDataString();
        a.otherData = otherData;
        return (int) EventDbManager.getInstance(context).insertEvent(a);
    }

    /** Waits for the receivers' worker threads until the alarm is armed for id. */
    private ShadowAlarmManager.ScheduledAlarm armed(int id, long waitMillis) throws InterruptedException {
        // Each pass idles the main looper so posted work runs, then scans all scheduled alarms for
        // a GETNEEDREMINDID intent whose alarmId extra equals id. A miss sleeps 100 ms and retries
        // until waitMillis has passed, after which null is returned.
        long end = System.currentTimeMillis() + waitMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            for (ShadowAlarmManager.ScheduledAlarm s : Shadows.shadowOf(am).getScheduledAlarms()) {
                Intent i = Shadows.shadowOf(s.operation).getSavedIntent();
                if ((P + "GETNEEDREMINDID").equals(i.getAction()) && i.getIntExtra("alarmId", -1) == id) return s;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static long nextDaily(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // A time at or before now moves to tomorrow. Asked for 6:45 at 07:10, the result is
        // tomorrow at 06:45:00.000; at 06:30 it is today's. Seconds and milliseconds are zeroed so
        // the result can equal triggerAtTime exactly.
        if (c.getTimeInMillis() <= System.currentTimeMillis()) c.add(Calendar.DATE, 1);
        return c.getTimeInMillis();
    }

    @Test
    public void bootReArmsTheAlarms() throws Exception {
        // First confirms that the manifest registers a receiver in this package for
        // BOOT_COMPLETED, then calls BootReceiver directly. The 25-second wait leaves room for its
        // worker to read the database and arm the next 6:45.
        assertFalse(context.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()), 0).isEmpty());
        int id = insertDaily(6, 45, "");
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm s = armed(id, 25000);
        assertNotNull(s);
        assertEquals(nextDaily(6, 45), s.triggerAtTime);
    }

    @Test
    public void snoozeRingsAtTheSnoozeTimeAndCloseArmsTheNextDay() throws Exception {
        long snoozeAt = System.currentTimeMillis() + 5 * 60000L;
        // The snooze time goes into otherData as a quoted millisecond string under snoozeAtTime,
        // five minutes ahead. SNOOZE must arm that exact instant and mark the intent with
        // isSnooze.
        int id = insertDaily(6, 45, "{\"snoozeAtTime\":\"" + snoozeAt + "\"}");
        context.sendBroadcast(new Intent(P + "SNOOZE").setPackage(context.getPackageName()).putExtra("alarmId", id));
        ShadowAlarmManager.ScheduledAlarm s = armed(id, 5000);
        assertEquals(snoozeAt, s.triggerAtTime);
        assertTrue(Shadows.shadowOf(s.operation).getSavedIntent().getBooleanExtra("isSnooze", false));

        context.sendBroadcast(new Intent(P + "CLOSE").setPackage(context.getPackageName()).putExtra("alarmId", id));
        // Both loops share one 5-second deadline. The first idles the main looper while
        // AlarmsReceiver.handling is true, and the second sleeps until it becomes true, before the
        // next-day arming is looked up.
        long end = System.currentTimeMillis() + 5000;
        while (AlarmsReceiver.handling && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper();
        while (!AlarmsReceiver.handling && System.currentTimeMillis() < end) Thread.sleep(50);
        s = armed(id, 5000);
        assertEquals(nextDaily(6, 45), s.triggerAtTime);
        // After close, the stored alarm has its otherData emptied while flag stays 5, and it is
        // armed for the regular next 6:45 instead of the snooze time.
        AlarmBean stored = AlarmDataManager.getAlarm(context, id);
        assertEquals("", stored.otherData);
        assertEquals(5, stored.flag);
    }

    @Test
    public void watchdogChecksEveryTwentySecondsThatTheServiceRuns() {
        String p = "cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.";
        // isAppRunning is cleared first, because with it false the CHECKAPPISRUN broadcast below
        // is expected to start MyService.
        CheckAppStateReceiver.isAppRunning = false;
        context.sendBroadcast(new Intent(p + "STARTALARM").setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
        // get(0) takes the first scheduled alarm, so STARTALARM's repeating alarm must be the
        // first one armed after setUp. Its interval must be 20000 ms.
        ShadowAlarmManager.ScheduledAlarm s = Shadows.shadowOf(am).getScheduledAlarms().get(0);
        assertEquals(20000, s.interval);
        Intent check = Shadows.shadowOf(s.operation).getSavedIntent();
        assertEquals(p + "CHECKAPPISRUN", check.getAction());
        context.sendBroadcast(check);
        ShadowLooper.idleMainLooper();
        assertEquals("cn.ralvitor.ecalendar.service.MyService",
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** The weekly notification shows this week with today's date and lunar day. */
    @Test
    public void weeklyNotificationShowsThisWeek() throws Exception {
        // The service is created and started once. Notification -90300 is then polled for up to 5
        // s while the main looper is idled.
        Robolectric.buildService(NotificationServiceWeekly.class).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = null;
        long end = System.currentTimeMillis() + 5000;
        while (n == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            n = Shadows.shadowOf(nm).getNotification(-90300);
            Thread.sleep(50);
        }
        Calendar now = Calendar.getInstance();
        long[] lunar = new CnNongLiManager().calGongliToNongli(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
        // DAY_OF_WEEK is 1 for Sunday, so minus one indexes this table. On a Wednesday the 12th,
        // the expected fragment is the Wednesday label, 12, a space and the lunarDate name. The
        // full text is passed as the assertion message so a failure shows it.
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.contains(week[now.get(Calendar.DAY_OF_WEEK) - 1] + now.get(Calendar.DATE) + " "
                + CnNongLiManager.lunarDate[(int) lunar[2] - 1]));
    }

    /** The holiday-workday notice the first time change of the day arms, or null. */
    private ShadowAlarmManager.ScheduledAlarm timeChangedArmsWorkdayNotice() {
        // Sends TimeChanged, runs main-looper work, then returns the first scheduled alarm whose
        // intent action is the Jiaban one. Alarms left by earlier calls are also seen by the scan.
        context.sendBroadcast(new Intent(P + "TimeChanged").setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
        for (ShadowAlarmManager.ScheduledAlarm s : Shadows.shadowOf(am).getScheduledAlarms()) {
            if ((P + "Jiaban").equals(Shadows.shadowOf(s.operation).getSavedIntent().getAction())) return s;
        }
        return null;
    }

    /** On a Chinese device the 19:00 holiday-workday notice is armed only on the eve of an adjusted workday. */
    @Test
    public void workdayNoticeOnlyOnTheEveOfAnAdjustedWorkday() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale becomes China for this test and is restored in finally so later tests
        // do not inherit it.
        Locale.setDefault(Locale.CHINA);
        try {
            // Prefs, the weather context and the bundled database are set up first.
            // copyDatabaseIfMissing must emit true before the holiday table is used.
            PrefUtils.init(context);
            CityManager.appContext = context;
            assertTrue(CalendarDbLoader.copyDatabaseIfMissing().blockingFirst());
            HolidayDao holidays = CityManager.getInstance().appDatabase.getHolidayDao();
            // With the holiday table emptied, a time change must arm no workday notice.
            holidays.deleteHolidays();
            assertNull(timeChangedArmsWorkdayNotice());

            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DATE, 1);
            Holiday workday = new Holiday();
            workday.year = tomorrow.get(Calendar.YEAR);
            workday.month = tomorrow.get(Calendar.MONTH) + 1;
            workday.day = tomorrow.get(Calendar.DATE);
            workday.status = Holiday.NOT_HOLIDAY;
            workday.fromWhere = "cn";
            holidays.insertHolidays(workday);
            // Tomorrow is stored as NOT_HOLIDAY from source cn. The last date is emptied so the
            // next TimeChanged counts as the day's first again.
            SettingsManager.getInstance(context).setLastDate("");
            ShadowAlarmManager.ScheduledAlarm s = timeChangedArmsWorkdayNotice();
            assertNotNull(s);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(s.triggerAtTime);
            // Only the hour is checked: the notice's trigger time must fall in hour 19.
            assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
