/*
 * Follows alarms from firing to the user's choice under Robolectric. A daily alarm's armed intent
 * is broadcast by hand, and the ring screen it opens starts RingService. Snooze re-arms it at the
 * start of the minute plus the interval, and the acknowledge button arms the next day and clears
 * otherData. Opening the screen from the ringing notification must start no RingService, and a
 * notice's ShowNotice broadcast opens its reminder screen, whose snooze re-arms ten minutes on.
 * Helpers poll the shadows with short sleeps between looper idles.
 */
package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.data.alarm.AlarmBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlarmDataManager;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSetTest;

@RunWith(RobolectricTestRunner.class)
public class AlarmRingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    /**
     * Returns the first activity intent started within millis, idling the main looper and sleeping
     * 50 ms between checks, or null on timeout. getNextStartedActivity removes the intent it
     * returns.
     */
    private Intent waitForActivity(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(50);
        }
        return null;
    }

    /** Waits for the receivers' worker threads until an alarm for id is armed at the time. */
    private boolean armedAt(int id, long time) throws InterruptedException {
        // Matches on the alarmId extra and the exact trigger time only, whatever the action, and
        // gives up after a fixed 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            for (ShadowAlarmManager.ScheduledAlarm s : Shadows.shadowOf(am).getScheduledAlarms()) {
                if (Shadows.shadowOf(s.operation).getSavedIntent().getIntExtra("alarmId", -1) == id
                        && s.triggerAtTime == time) return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** A daily alarm set for this minute with the given snooze interval, armed, and its armed broadcast sent. */
    private AlarmBean dailyAlarmRingingNow(int interval) throws Exception {
        ApplicationManager.appContext = context;
        AlarmSetTest.resetReminderManager();
        Calendar now = Calendar.getInstance();
        AlarmBean a = new AlarmBean();
        a.isRing = 2;
        a.isNormal = 1;
        a.cycle = 3;
        a.cycleWeek = 127;
        // The s- and n- date and time fields all hold the current year down to the minute, so the
        // alarm is due now.
        a.syear = a.nyear = now.get(Calendar.YEAR);
        a.smonth = a.nmonth = now.get(Calendar.MONTH) + 1;
        a.sdate = a.ndate = now.get(Calendar.DATE);
        a.shour = a.nhour = now.get(Calendar.HOUR_OF_DAY);
        a.sminute = a.nminute = now.get(Calendar.MINUTE);
        a.flag = 5;
        // The interval is set on dataAlarmBean before toDataString runs, so it is part of the
        // serialized data. The ring test below expects 300 to snooze by 300 * 1000 ms.
        a.dataAlarmBean.interval = interval;
        a.data = a.toDataString();
        a.id = (int) EventDbManager.getInstance(context).insertEvent(a);
        // After notifyDataChanged with the new id, the first scheduled alarm is taken to be this
        // one. Its saved intent is broadcast to fire the alarm now instead of at its trigger time.
        AlarmSyncManager.getInstance(context).notifyDataChanged(a.id, 5, 5, 5001);
        ShadowAlarmManager.ScheduledAlarm armed = Shadows.shadowOf(am).getScheduledAlarms().get(0);
        context.sendBroadcast(Shadows.shadowOf(armed.operation).getSavedIntent());
        return a;
    }

    /** A daily alarm with a 5-minute snooze rings through its armed broadcast; snooze, then close. */
    @Test
    public void armedAlarmRingsSnoozesAndCloses() throws Exception {
        AlarmBean a = dailyAlarmRingingNow(300);
        Intent ring = waitForActivity(5000);
        assertNotNull(ring);
        assertEquals(AlarmRemindFgmActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals(a.id, ring.getIntExtra("alarmId", -1));

        // Creating the ring screen from the fired intent must start RingService.
        AlarmRemindFgmActivity screen = Robolectric.buildActivity(AlarmRemindFgmActivity.class, ring).setup().get();
        assertEquals(RingService.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The expected snooze instant is (now + 5 s) rounded down to its minute, plus 300 s. At
        // 10:00:57 that gives 10:01:02, then 10:01:00, then 10:06:00.
        long t = System.currentTimeMillis() + 5000;
        long snoozeAt = t - t % 60000 + 300 * 1000L;
        screen.findViewById(R.id.ll_snooze).performClick();
        assertTrue(armedAt(a.id, snoozeAt));

        // ll_ikonw closes the alarm. The next firing is tomorrow at the same time, no alarm may
        // stay at the snooze instant, and otherData is emptied.
        screen.findViewById(R.id.ll_ikonw).performClick();
        Calendar next = Calendar.getInstance();
        // Calendar is lenient, so ndate + 1 past the month's end rolls over: 31 January becomes 1
        // February.
        next.set(a.nyear, a.nmonth - 1, a.ndate + 1, a.nhour, a.nminute, 0);
        next.set(Calendar.MILLISECOND, 0);
        assertTrue(armedAt(a.id, next.getTimeInMillis()));
        for (ShadowAlarmManager.ScheduledAlarm s : Shadows.shadowOf(am).getScheduledAlarms()) {
            assertNotEquals(snoozeAt, s.triggerAtTime);
        }
        assertEquals("", AlarmDataManager.getAlarm(context, a.id).otherData);
    }

    /** The ringing alarm's status-bar entry opens its screen with the ring stopped, not started again. */
    @Test
    public void alarmOpenedFromItsNotificationDoesNotRingAgain() throws Exception {
        // The activity started by firing is only awaited, not built. The notification posted under
        // the alarm id is polled for up to 100 rounds of 50 ms, and its content intent opens the
        // screen.
        AlarmBean a = dailyAlarmRingingNow(0);
        assertNotNull(waitForActivity(5000));

        android.app.NotificationManager nm = context.getSystemService(android.app.NotificationManager.class);
        for (int i = 0; i < 100 && Shadows.shadowOf(nm).getNotification(a.id) == null; i++) Thread.sleep(50);
        Intent tap = Shadows.shadowOf(Shadows.shadowOf(nm).getNotification(a.id).contentIntent).getSavedIntent();
        Robolectric.buildActivity(AlarmRemindFgmActivity.class, tap).setup();
        // Drains every recorded started service; none may be RingService.
        for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertNotEquals(RingService.class.getName(), started.getComponent().getClassName());
        }
    }

    /** A notice's ShowNotice broadcast opens its reminder screen; snooze arms it again ten minutes on. */
    @Test
    public void noticeRingsAndSnoozesTenMinutes() throws Exception {
        ApplicationManager.appContext = context;
        AlarmSetTest.resetReminderManager();
        Calendar now = Calendar.getInstance();
        EcalendarTableDataBean n = new EcalendarTableDataBean();
        n.title = "交房租";
        n.isRing = 1;
        n.isNormal = 1;
        n.sub_catid = 999;
        n.syear = now.get(Calendar.YEAR);
        n.smonth = now.get(Calendar.MONTH) + 1;
        n.sdate = now.get(Calendar.DATE);
        n.flag = 5;
        n.id = (int) EventDbManager.getInstance(context).insertEvent(n);

        // ShowNotice carries the row id in the id extra, not alarmId.
        context.sendBroadcast(new Intent(ReminderManager.ACTION_SHOW_NOTICE).setPackage(context.getPackageName()).putExtra("id", n.id));
        Intent ring = waitForActivity(5000);
        assertEquals(NoticeRemindActivity.class.getName(), ring.getComponent().getClassName());
        NoticeRemindActivity screen = Robolectric.buildActivity(NoticeRemindActivity.class, ring).setup().get();
        assertEquals("交房租", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        // The expected time zeroes seconds but not milliseconds, hence the under-1000 ms tolerance
        // below. At 10:00:42.300 the target is 10:10:00.300.
        Calendar later = Calendar.getInstance();
        later.set(Calendar.SECOND, 0);
        later.add(Calendar.MINUTE, 10);
        screen.findViewById(R.id.ll_snooze).performClick();
        ShadowLooper.idleMainLooper();
        boolean armed = false;
        for (ShadowAlarmManager.ScheduledAlarm s : Shadows.shadowOf(am).getScheduledAlarms()) {
            Intent i = Shadows.shadowOf(s.operation).getSavedIntent();
            // The snooze alarm must use the ShowNotice action with the same id.
            armed |= ReminderManager.ACTION_SHOW_NOTICE.equals(i.getAction()) && i.getIntExtra("id", -1) == n.id
                    && Math.abs(s.triggerAtTime - later.getTimeInMillis()) < 1000;
        }
        assertTrue(armed);
    }
}
