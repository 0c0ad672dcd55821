/*
 * Feeds one hand-built push message to CustomMiPushReceiver and checks that exactly one
 * notification appears, with the "b" field of the JSON returned by c() as its text.
 */
package cn.ralvitor.ecalendar.push.mipush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.lannenia.weather.CityManager;
import cn.ralvitor.ecalendar.common.ApplicationManager;

import com.xiaomi.mipush.sdk.e;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomMiPushReceiverTest {
    @Test
    public void aPushMessageBecomesANotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Both static application contexts are filled in before the receiver is called directly.
        ApplicationManager.appContext = app;
        CityManager.appContext = app;
        // The anonymous subclass overrides a, c, d and e with fixed strings. c returns the JSON
        // payload, and the assertion below expects its "b" value as the notification text.
        e message = new e() {
            public String a() { return "m1"; }
            public String c() { return "{\"a\":\"今日提醒\",\"b\":\"明天降温\",\"c\":{\"b\":\"zhwnl://weather\",\"m\":1}}"; }
            public String d() { return ""; }
            public String e() { return "all"; }
        };
        new CustomMiPushReceiver().onReceiveMessage(app, message);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("明天降温", String.valueOf(shadowOf(shown.get(0)).getContentText()));
    }
}
