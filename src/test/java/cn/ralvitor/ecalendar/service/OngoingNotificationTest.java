/*
 * Checks that the reminder-sync broadcast leads to NotificationService being started. The service
 * then posts ongoing notification -90000, whose layout shows today's lunar month and day and the
 * saved city. Robolectric only records started services, so the test builds the service itself
 * from the captured intent.
 */
package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSetTest;

@RunWith(RobolectricTestRunner.class)
public class OngoingNotificationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A reminder refresh starts the notification service, which posts the ongoing notification with today's lunar date. */
    @Test
    public void refreshPostsTheLunarDate() throws Exception {
        AlarmSetTest.resetReminderManager();
        ApplicationManager.appContext = context;
        SettingsManager.getInstance(context).saveCity("北京", "101010100");
        context.sendBroadcast(new Intent("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
                .setPackage(context.getPackageName()));
        Intent started = null;
        // getNextStartedService removes each intent it returns, so other started services are
        // skipped until NotificationService's appears. There are up to 50 polls, 100 ms apart.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && NotificationService.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
                break;
            }
            Thread.sleep(100);
        }
        assertNotNull(started);
        // Building from the captured intent hands the service the same extras the broadcast path
        // produced.
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = null;
        for (int i = 0; i < 50 && n == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            n = Shadows.shadowOf(nm).getNotification(-90000);
        }
        assertNotNull(n);
        // The RemoteViews layout is inflated into a throwaway FrameLayout parent so its text views
        // can be read.
        View v = n.contentView.apply(context, new FrameLayout(context));
        Calendar now = Calendar.getInstance();
        long[] lunar = new CnNongLiManager().calGongliToNongli(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
        // The expected label is the leap prefix when index 6 is 1, then the month and day names
        // from the one-based indexes 1 and 2.
        String month = (lunar[6] == 1 ? "闰" : "") + CnNongLiManager.lunarMonth[(int) lunar[1] - 1];
        assertEquals(month + CnNongLiManager.lunarDate[(int) lunar[2] - 1], ((TextView) v.findViewById(R.id.nongli_tv)).getText().toString());
        // The city name comes from the saveCity call at the start.
        assertEquals("北京", ((TextView) v.findViewById(R.id.city_tv)).getText().toString());
    }
}
