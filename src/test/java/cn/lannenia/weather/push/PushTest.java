/*
 * Checks the push entry points. The intent service turns a JSON transmit message into a
 * notification whose tap intent opens SplashActivity, and payloads without an extras object post
 * nothing. The vendor-channel activity forwards the same payload to MainActivity and then
 * finishes. In the payload, key a becomes the title, b the text, and the object c supplies its b
 * as protocol and its m as pushType; the message id travels as msgId. setUp initialises
 * CityManager with the application, cast to WeatherApplication, before any service or activity
 * runs.
 */
package cn.lannenia.weather.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.WeatherApplication;
import cn.lannenia.weather.module.main.ui.MainActivity;
import cn.lannenia.weather.module.main.ui.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String PAYLOAD = "{\"a\":\"降温提醒\",\"b\":\"明天降温8度\",\"c\":{\"b\":\"weather://main?tab=0\",\"m\":\"temp\"}}";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CityManager.getInstance().init((WeatherApplication) app, app);
    }

    private List<Notification> posted() {
        // Reads every notification posted so far through Robolectric's NotificationManager shadow,
        // in posting order, so get(0) is the first.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void payloadBecomesANotificationThatOpensTheSplashWithTheProtocol() {
        WlWeatherIntentService service = Robolectric.setupService(WlWeatherIntentService.class);
        // Task id task1 and message id msg1; only the message id is expected back on the tap
        // intent, as msgId.
        service.onReceiveMessageData(app, new GTTransmitMessage("task1", "msg1", PAYLOAD.getBytes()));

        Notification n = posted().get(0);
        assertEquals("降温提醒", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明天降温8度", n.extras.getString(Notification.EXTRA_TEXT));
        // The content intent's saved intent is the one a tap on the notification would launch.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("weather://main?tab=0", open.getStringExtra("protocol"));
        assertEquals("temp", open.getStringExtra("pushType"));
        assertEquals("msg1", open.getStringExtra("msgId"));
    }

    @Test
    public void payloadsWithoutAnExtrasObjectPostNothing() {
        WlWeatherIntentService service = Robolectric.setupService(WlWeatherIntentService.class);
        // Has no c key at all.
        service.onReceiveMessageData(app, new GTTransmitMessage("t", "m", "{\"a\":\"x\",\"b\":\"y\"}".getBytes()));
        // Has c, but as a string rather than an object.
        service.onReceiveMessageData(app, new GTTransmitMessage("t", "m", "{\"a\":\"x\",\"c\":\"text\"}".getBytes()));
        // Is not JSON.
        service.onReceiveMessageData(app, new GTTransmitMessage("t", "m", "not json".getBytes()));
        // Has null payload bytes; none of these four calls may throw, since the assertion follows
        // them.
        service.onReceiveMessageData(app, new GTTransmitMessage("t", "m", null));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void vendorChannelTapOpensTheRunningAppWithTheProtocolOrJustCloses() {
        // A plain activity is set up first; with it running, the tap below is expected to start
        // MainActivity directly rather than the splash.
        Robolectric.buildActivity(Activity.class).setup();
        // parm1 carries the payload the way the vendor channel hands it over.
        Activity tap = Robolectric.buildActivity(ThirdPushActivity.class,
                new Intent(app, ThirdPushActivity.class).putExtra("parm1", PAYLOAD)).setup().get();
        Intent open = shadowOf(tap).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("weather://main?tab=0", open.getStringExtra("protocol"));
        assertTrue(tap.isFinishing());

        // Without parm1, the activity starts nothing and still finishes.
        Activity empty = Robolectric.buildActivity(ThirdPushActivity.class).setup().get();
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertTrue(empty.isFinishing());
    }
}
