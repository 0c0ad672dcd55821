/*
 * Drives the push-tap activity through Robolectric with one notification already posted. A JSON
 * payload in the "parm1" extra clears every notification, a payload that does not parse leaves it
 * in place, and the activity finishes in both cases.
 */
package cn.ralvitor.ecalendar.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.common.ApplicationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdPushActivityTest {

    /**
     * Sets the shared application context first and posts notification 7 so that clearing can be
     * observed. It then creates, starts and resumes the activity with the payload, and returns the
     * instance for inspection.
     */
    private ThirdPushActivity tap(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationManager.appContext = app;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(7, new Notification());
        Intent intent = new Intent(app, ThirdPushActivity.class).putExtra("parm1", payload);
        return Robolectric.buildActivity(ThirdPushActivity.class, intent).setup().get();
    }

    @Test
    public void tapOnPushClearsItsNotificationsAndCloses() {
        ThirdPushActivity a = tap("{\"C\":{\"e\":\"m1\",\"c_m\":\"x\"}}");
        assertTrue(a.isFinishing());
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // Zero means the notification posted in tap is gone.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void payloadThatIsNotJsonLeavesNotificationsAndCloses() {
        ThirdPushActivity a = tap("not json");
        assertTrue(a.isFinishing());
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // The unparsable payload still finishes the activity but leaves notification 7 posted.
        assertEquals(1, shadowOf(nm).size());
    }
}
