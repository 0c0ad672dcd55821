/*
 * Opens the detail screens reached from the weather page, each on Beijing's weather fetched from
 * the stub server in setUp and saved as the only city and as the located city. Each test builds
 * one screen through open and compares a view's text with the field of the fetched weather it
 * should show; two tests change stored data first.
 */
package cn.lannenia.weather.module.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

import cn.lannenia.weather.module.weather.StubApi;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.utils.JsonUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.cache.CacheClient;
import cn.ralvitor.ecalendar.longshi.R;

/** The detail screens opened from the weather page, on Beijing's weather. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDetailScreensTest {

    private WeathersBean weathers;
    private CityBean city;

    @Before
    public void setUp() {
        StubApi.use();
        weathers = StubApi.weathers("101010100");
        // The fetched weather is stamped as updated now, unlike the six-minute-old cache that
        // WeatherPageTest shows being refreshed.
        weathers.lastUpdateTime = System.currentTimeMillis();
        city = new CityBean("北京", "101010100", "", 0, "", 0, 0);
        city.weathersBean = weathers;
        StubApi.saveCities(Collections.singletonList(city));
        PrefUtils.putString("0x0038", "101010100");
        // The key is saved both under 0x0038 and as the located city key, so screens reading
        // either find Beijing.
        WeatherRepository.saveLocatedCityKey("101010100");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass keeps the caller's extras and only points the intent at the screen, so callers
        // pass a bare Intent with extras.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void realtimeDetailShowsTheObservation() {
        assertEquals(weathers.observe.temp + "°", text(open(WeatherRealtimeActivity.class, new Intent()), R.id.weather_temp_txt));
    }

    @Test
    public void realtimeDetailClosesOnTheToolbarBack() {
        WeatherRealtimeActivity activity = open(WeatherRealtimeActivity.class, new Intent());
        activity.findViewById(R.id.toolbar_back_img).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dayDetailShowsTheAirQualityOfThePickedDay() {
        // Index 1 of forecast15 is picked, a day other than the first, and the screen is told
        // which by its date in args_date.
        Intent intent = new Intent().putExtra("args_date", weathers.forecast15.get(1).date);
        assertEquals(String.valueOf(weathers.forecast15.get(1).aqi),
                text(open(Weather15dayDetailActivity.class, intent), R.id.today_aqi_txt));
    }

    @Test
    public void dayDetailKeepsAHighAirQualityBarInsideItsRow() {
        weathers.forecast15.get(1).aqi = 320;
        // The city is saved again after raising the aqi to 320, so the screen reads the changed
        // value from storage.
        StubApi.saveCities(Collections.singletonList(city));
        Intent intent = new Intent().putExtra("args_date", weathers.forecast15.get(1).date);
        View bar = open(Weather15dayDetailActivity.class, intent).findViewById(R.id.today_aqi_layout);
        // The bar's width is compared with its parent's, so a high index must not stretch it past
        // its row.
        assertTrue(bar.getWidth() <= ((View) bar.getParent()).getWidth());
    }

    @Test
    public void airQualityShowsTheIndex() {
        assertEquals(weathers.evn.aqi, text(open(WeatherAqiActivity.class, new Intent()), R.id.env_aqi_num_txt));
    }

    @Test
    public void alarmDetailShowsTheAlarm() {
        // The alarm is handed over as JSON in the alarmData extra, not looked up from the saved
        // city.
        Intent intent = new Intent().putExtra("alarmData", JsonUtils.toJson(weathers.alarms.get(0)));
        assertEquals(weathers.alarms.get(0).desc, text(open(WeatherAlarmDetailActivity.class, intent), R.id.detail_alarm_desc_txt));
    }

    @Test
    public void fortyDayTrendShowsTheOutlookAndTheClimateSections() {
        // the climate sections come for the checks set on the climate setting screen
        PrefUtils.putBoolean("pref_cold_temperature_check", true);
        PrefUtils.putInt("pref_cold_temperature_value", 40);
        Weather40DayForecastActivity activity = open(Weather40DayForecastActivity.class, new Intent());
        assertEquals(weathers.forecast40_v2.tips, text(activity, R.id.forecast_trend_txt));
        StubApi.await(() -> "气候变化提醒".equals(text(activity, R.id.climate_title_txt)));
    }

    @Test
    public void fortyDaySubscribingKeepsTheOtherCitiesSubscriptions() {
        HashMap<String, Boolean> subscribed = new HashMap<>();
        subscribed.put("101020100", true);
        // A subscription for 101020100 is stored under cache_holiday_city before the screen opens,
        // so the click's write can be checked for keeping it.
        CacheClient.getInstance().put("cache_holiday_city", subscribed);
        open(Weather40DayForecastActivity.class, new Intent()).findViewById(R.id.subscribe_weather_txt).performClick();
        HashMap<String, Boolean> stored = CacheClient.getInstance().get("cache_holiday_city");
        assertEquals(true, stored.get("101020100"));
        // Both keys must be true afterwards: the earlier entry survives and the saved city's own
        // key is added.
        assertEquals(true, stored.get("101010100"));
    }
    @Test
    public void shareShowsTheLocatedCitysWeatherOnTwoPages() {
        WeatherShareActivity activity = open(WeatherShareActivity.class, new Intent());
        // Two share pages, and the city name and weather text come from meta.city and
        // observe.wthr.
        assertEquals(2, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.share_view_pager)).getAdapter().getCount());
        assertEquals(weathers.meta.city, text(activity, R.id.share_city_txt));
        assertEquals(weathers.observe.wthr, text(activity, R.id.share_whr_txt));
    }
}
