/*
 * Starts MyService with a saved city after StubApi.use, waits until the stored last-weather date
 * is today, and checks that both a TimeChanged re-arm broadcast and a weather-update broadcast
 * were sent.
 */
package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.FreshState;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSetTest;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** On start the service re-arms the reminders and fetches the weather city's weather once for the day. */
    @Test
    public void startRefreshesRemindersAndTheDaysWeather() throws Exception {
        StubApi.use();
        AlarmSetTest.resetReminderManager();
        ApplicationManager.appContext = context;
        SettingsManager settings = SettingsManager.getInstance(context);
        settings.saveCity("北京", "101010100");
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        Calendar c = Calendar.getInstance();
        // Today as a yyyymmdd number, the form getLastWeatherDate is compared with: 5 March 2024
        // gives 20240305.
        int today = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        // Up to 100 rounds, each idling the main looper for 200 ms of its clock and sleeping 100
        // ms.
        for (int i = 0; i < 100 && settings.getLastWeatherDate() != today; i++) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals(today, settings.getLastWeatherDate());
        // the weather worker broadcasts after it stores the date
        FreshState.settle();
        boolean rearmed = false, weather = false;
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            rearmed |= "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_TimeChanged".equals(i.getAction());
            weather |= "cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE".equals(i.getAction());
        }
        assertTrue(rearmed);
        assertTrue(weather);
        // Destroying the controller ends the service's lifecycle before the next test.
        service.destroy();
    }
}
