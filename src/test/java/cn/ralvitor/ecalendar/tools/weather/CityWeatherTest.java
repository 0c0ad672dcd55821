/*
 * Robolectric test that weather fetched for a city from a local StubServer is stored, and that
 * this stored copy is still read back after a later update fails. The helper update() turns the
 * asynchronous per-city callbacks of WeatherUpdateManager into a plain boolean. The first call
 * must succeed, and only then is the base URL pointed at a failing address for the second call.
 */
package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CityWeatherManager;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.WeatherUpdateManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityWeatherTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The context is a static field, so each setUp assigns it the application Robolectric
        // built for the current test.
        ApplicationManager.appContext = app;
    }

    /** Returns true when the update succeeded. */
    private boolean update(String key, String name) throws Exception {
        // One count is enough because exactly one of the two per-city callbacks is expected. The
        // start, failed and finish callbacks below leave the latch alone. The one-element array
        // lets the anonymous callback write a result that the enclosing method can read.
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] ok = {false};
        WeatherUpdateManager.getInstance(app).updateCity(key, name, 0, new WeatherUpdateManager.UpdateCallback() {
            public void onUpdateOneSuccess(String k, String n, int p) { ok[0] = true; done.countDown(); }
            public void onUpdateOneFailed(String k, String n, int p) { done.countDown(); }
            public void onUpdateStart() { }
            public void onUpdateFailed() { }
            public void onUpdateFinish() { }
        });
        // Fails the test if neither per-city callback arrives within 20 seconds. Otherwise it
        // returns the flag, which only onUpdateOneSuccess sets.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return ok[0];
    }

    @Test
    public void fetchedWeatherIsCachedAndUsedWhenTheServerFails() throws Exception {
        // Both the weather update and the cache checks below depend on this base URL being set
        // before the first update.
        ApiConfig.baseUrl = StubServer.start().url();
        EventDbManager.getInstance(app).addCity("101010100", "北京", "", 0L);
        assertTrue(update("101010100", "北京"));
        CityBean city = CityWeatherManager.getInstance(app).getCity("101010100");
        assertEquals("晴", city.weather_current_type);
        assertEquals("-1", city.high_temp);

        // Loopback port 9 is the test's failing address, so the second update must report failure.
        ApiConfig.baseUrl = "http://127.0.0.1:9/";
        assertFalse(update("101010100", "北京"));
        CityWeatherManager cities = CityWeatherManager.getInstance(app);
        // Reloading from storage shows that the low temperature and the index list come from what
        // the first, successful update saved.
        cities.loadCities();
        assertEquals(1, cities.getCities().size());
        assertEquals("北京", cities.getCities().get(0).city);
        assertEquals("-5", cities.getCities().get(0).low_temp);
        assertEquals("穿衣", cities.getWeathers().get(0).zhishuList.get(0).name);
    }
}
