/*
 * Robolectric tests of WeatherMainActivity for 北京, the saved city. They cover the page filled from
 * the StubApi server, the page filled from the NoticeDao cache when the server fails, and the page
 * built from a cached copy with one blanked hourly field. setUp saves the city in SettingsManager
 * and inserts its NoticeDao row with empty data and time 0L. The page fills asynchronously, so
 * every test polls with StubApi.await until the card temperature reads -2°.
 */
package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.lannenia.weather.module.weather.StubApi;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WeatherMainTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationManager.appContext = app;
        StubApi.use();
        SettingsManager.getInstance(app).saveCity("北京", "101010100");
        // An empty data string with time 0L gives the first page nothing cached, so it has to ask
        // the server.
        NoticeDao.getInstance(app).insertCity("101010100", "北京", "", 0L);
    }

    private static String text(WeatherMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The saved city's page shows the stand-in server's weather: now, today's range, 16 days, indexes, air. */
    @Test
    public void showsTheSavedCitysWeatherFromTheServer() {
        final WeatherMainActivity a = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
        assertEquals("北京", text(a, R.id.tv_city));
        // Waits for the expected value, not just the view, because the view can exist before the
        // weather arrives.
        StubApi.await(() -> a.findViewById(R.id.tv_card_temp) != null && "-2°".equals(text(a, R.id.tv_card_temp)));
        assertEquals("晴", text(a, R.id.tv_card_weather));
        // One child per forecast day, 16 in all.
        assertEquals(16, ((LinearLayout) a.findViewById(R.id.forecast_days)).getChildCount());
        assertEquals("穿衣", text(a, R.id.tv_title0));
        // 96 is the value the stub response is expected to put in this view.
        assertEquals("96", text(a, R.id.textView1));
    }

    /** When the server fails, the page shows the copy cached by the last successful update. */
    @Test
    public void serverDownShowsTheCachedCopy() {
        // This first run only fills the cache. It is taken through pause, stop and destroy before
        // the second activity is built.
        ActivityController<WeatherMainActivity> first = Robolectric.buildActivity(WeatherMainActivity.class).setup();
        StubApi.await(() -> first.get().findViewById(R.id.tv_card_temp) != null);
        first.pause().stop().destroy();

        ApiConfig.baseUrl = "http://127.0.0.1:9/";
        // the cache is older than five minutes, so the page asks the server again, and that fails
        Cursor c = NoticeDao.getInstance(app).queryCityByKey("101010100");
        assertTrue(c.moveToFirst());
        NoticeDao.getInstance(app).insertCity("101010100", "北京", c.getString(3), 1L);
        c.close();
        // This activity finds an old cache, asks the unreachable server, and must still show the
        // cached -2° and 晴.
        final WeatherMainActivity a = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
        StubApi.await(() -> a.findViewById(R.id.tv_card_temp) != null && "-2°".equals(text(a, R.id.tv_card_temp)));
        assertEquals("晴", text(a, R.id.tv_card_weather));
    }

    /** An hour without a temperature in the cached copy leaves the cards after the hourly one filled. */
    @Test
    public void anHourWithoutATemperatureStillShowsThePage() throws Exception {
        // Fetches the StubApi response directly, blanks "wthr" in the first hourfc entry, and
        // stores the result stamped with the current time. With a cache younger than five minutes,
        // the page should render this copy without asking the server again.
        JSONObject json = new JSONObject(NetworkUtils.getInstance().request(ApiConfig.baseUrl + "weather/v1/weathers",
                Collections.singletonMap("city_key", "101010100")));
        json.getJSONObject("data").getJSONArray("hourfc").getJSONObject(0).put("wthr", "");
        NoticeDao.getInstance(app).insertCity("101010100", "北京", json.toString(), System.currentTimeMillis());
        final WeatherMainActivity a = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
        StubApi.await(() -> a.findViewById(R.id.tv_card_temp) != null && "-2°".equals(text(a, R.id.tv_card_temp)));
        // All 16 day views must still be built despite the blank hourly field.
        assertEquals(16, ((LinearLayout) a.findViewById(R.id.forecast_days)).getChildCount());
    }
}
