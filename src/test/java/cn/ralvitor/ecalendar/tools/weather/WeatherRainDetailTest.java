/*
 * Robolectric test of WeatherRainDetailActivity. The weather is fetched from the StubApi server,
 * parsed with WeatherUpdateManager.parse, set in ApplicationManager, and the city is saved in
 * SettingsManager. The screen is built twice: once with minute rain data, checking the city and
 * the rain texts, and once after that data is cleared, when it must finish itself.
 */
package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.lannenia.weather.module.weather.StubApi;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.WeatherUpdateManager;

@RunWith(RobolectricTestRunner.class)
public class WeatherRainDetailTest {
    private static String text(WeatherRainDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The city's minute rain from the server is shown; without minute data the screen closes. */
    @Test
    public void showsTheCitysMinuteRain() {
        StubApi.use();
        String json = NetworkUtils.getInstance().request(ApiConfig.baseUrl + "weather/v1/weathers",
                Collections.singletonMap("city_key", "101010100"));
        // parse takes the raw JSON string and the city key it belongs to.
        WeathersBean weather = WeatherUpdateManager.parse(json, "101010100");
        ApplicationManager.getInstance().setWeatherData(weather, true);
        // The city name shown on the screen is expected to come from this saved setting.
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).saveCity("北京", "101010100");

        WeatherRainDetailActivity a = Robolectric.buildActivity(WeatherRainDetailActivity.class).setup().get();
        assertEquals("北京", text(a, R.id.weather_rain_city_txt));
        assertEquals("未来两小时不会下雨", text(a, R.id.rain_title_txt));
        assertEquals("降水", text(a, R.id.rain_content_title_txt));

        // Clears the minute data on the same bean object that was passed to setWeatherData,
        // without setting it again.
        weather.weatherMinuteBean = null;
        a = Robolectric.buildActivity(WeatherRainDetailActivity.class).setup().get();
        // Without minute data, the activity should already be finishing once setup has returned.
        assertTrue(a.isFinishing());
    }
}
