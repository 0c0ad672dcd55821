/*
 * Follows the calendar's weather load for a saved city into ApplicationManager, then opens
 * WeatherAqiActivity and reads the AQI value it shows.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.weather.ui.WeatherAqiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarWeatherTest {

    /** The calendar's weather load fetches its city's weather, which the air-quality screen then shows. */
    @Test
    public void calendarsWeatherLoadFeedsTheAirQualityScreen() {
        StubApi.use();
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setShowGuide(false);
        // The city is saved through SettingsManager before the calendar opens, so the load uses
        // this key.
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).saveCity("北京", "101010100");
        CalendarScreens.open(new Intent());
        // The weather arrives asynchronously, so the test waits until ApplicationManager holds it
        // before opening the air-quality screen.
        StubApi.await(() -> ApplicationManager.getInstance().getWeatherData() != null);

        WeatherAqiActivity aqi = Robolectric.buildActivity(WeatherAqiActivity.class).setup().get();
        // 96 is the AQI the air-quality screen shows for this city when its weather comes through
        // StubApi.
        assertEquals("96", ((TextView) aqi.findViewById(R.id.env_aqi_num_txt)).getText().toString());
    }
}
