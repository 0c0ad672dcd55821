/*
 * Starts MainActivity over a city list saved through StubApi, with either a hand-made cached
 * weather or one fetched from the stub server, and polls until the weather tab shows what it
 * expects. The first two tests age the cache by six minutes and wait for the fetched temperature
 * of -2° to replace the cached one; the others check that empty ad slots take no height and that a
 * three-value rain forecast can be drawn.
 */
package cn.lannenia.weather.module.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import cn.lannenia.weather.module.main.ui.MainActivity;
import cn.lannenia.weather.module.weather.StubApi;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherMetaBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherObserveBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.ralvitor.ecalendar.longshi.R;

/** The weather tab shows the cached weather of the saved city, then the refreshed one with its 24 hours and background picture. */
@RunWith(RobolectricTestRunner.class)
public class WeatherPageTest {

    @Test
    public void staleCachedWeatherIsShownThenRefreshedFromTheWeatherApi() {
        StubApi.use();
        CityBean city = new CityBean("北京", "101010100", "", 0, "", 0, 0);
        // The cached weather holds only the city key and a temperature of 15, so -2° on screen can
        // only come from the refresh.
        city.weathersBean = new WeathersBean();
        city.weathersBean.meta = new WeatherMetaBean();
        city.weathersBean.meta.citykey = "101010100";
        city.weathersBean.observe = new WeatherObserveBean();
        city.weathersBean.observe.temp = 15;
        // Six minutes back, 360,000 ms, so the cache is not fresh when the tab opens.
        city.weathersBean.lastUpdateTime = System.currentTimeMillis() - 6 * 60_000;
        StubApi.saveCities(Collections.singletonList(city));
        WeatherRepository.saveLocatedCityKey(city.getCityTag());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApi.await(() -> {
            TextView temp = main.findViewById(R.id.weather_temp_txt);
            // The view is null-checked because the tab's layout may not be inflated on the first
            // polls.
            return temp != null && "-2°".contentEquals(temp.getText());
        });
        // The refresh also replaces the stored weather: the hand-made meta had no city name, and
        // the saved one now reads 北京.
        assertEquals("北京", WeatherRepository.getCachedCities().get(0).weathersBean.meta.city);
        // the 24 hours with today's sunrise and sunset, and the background picture the weather names
        assertEquals(View.VISIBLE, main.findViewById(R.id.weather_day_hour_layout).getVisibility());
        // 07:21 and 17:50 are the sunrise and sunset in the stub server's answer for this city.
        assertEquals("07:21", ((TextView) main.findViewById(R.id.weather_day_sunrise_txt)).getText().toString());
        assertEquals("17:50", ((TextView) main.findViewById(R.id.weather_day_sunset_txt)).getText().toString());
        // The picture is fetched separately, so it is awaited before its URL and the ImageView's
        // drawable are checked.
        StubApi.await(() -> WeatherRepository.getWeatherPic() != null);
        assertTrue(WeatherRepository.getWeatherPic().url.contains("/picture/file/"));
        assertNotNull(((ImageView) main.findViewById(R.id.weather_pic_img)).getDrawable());
    }

    /** A cached weather without the 40-day outlook hides its block; the refreshed weather brings it back. */
    @Test
    public void fortyDayBlockComesBackWithTheRefreshedOutlook() {
        StubApi.use();
        CityBean city = new CityBean("北京", "101010100", "", 0, "", 0, 0);
        city.weathersBean = new WeathersBean();
        city.weathersBean.meta = new WeatherMetaBean();
        city.weathersBean.meta.citykey = "101010100";
        // Unlike the first test no temperature is cached either, so the wait ends only on the
        // refreshed -2°.
        city.weathersBean.lastUpdateTime = System.currentTimeMillis() - 6 * 60_000;
        StubApi.saveCities(Collections.singletonList(city));
        WeatherRepository.saveLocatedCityKey(city.getCityTag());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApi.await(() -> "-2°".contentEquals(((TextView) main.findViewById(R.id.weather_temp_txt)).getText()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.weather_40_forecast_layout).getVisibility());
    }

    /** The ad stand-ins answer no ad, so the weather page's ad slots collapse. */
    @Test
    public void adSlotsWithNoAdTakeNoRoom() {
        StubApi.use();
        // This city has no cached weather at all, so the page must fetch before any temperature
        // text appears.
        CityBean city = new CityBean("北京", "101010100", "", 0, "", 0, 0);
        StubApi.saveCities(Collections.singletonList(city));
        WeatherRepository.saveLocatedCityKey(city.getCityTag());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApi.await(() -> ((TextView) main.findViewById(R.id.weather_temp_txt)).getText().length() > 0);
        // One second of looper time lets posted ad callbacks and delayed work run before the slots
        // are measured.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        for (int id : new int[]{R.id.weather_ad_layout, R.id.weather_forecast_ad_layout, R.id.weather_bottom_ad_view}) {
            View slot = main.findViewById(id);
            // A slot passes if it is hidden or at most 1 px tall, so a visible but empty slot of
            // height 0 or 1 is allowed.
            assertTrue(slot.getVisibility() != View.VISIBLE || slot.getHeight() <= 1);
        }
    }

    /** A rain forecast with only a few minute values still draws its curve on the weather page. */
    @Test
    public void aShortRainForecastIsDrawn() {
        StubApi.use();
        WeathersBean weathers = StubApi.weathers("101010100");
        weathers.lastUpdateTime = System.currentTimeMillis();
        // is_rain is forced to 1 and only the first three minute values are kept, so the page
        // takes the rain path with a short series.
        weathers.minute_precipitation.is_rain = 1;
        weathers.minute_precipitation.datas = weathers.minute_precipitation.datas.subList(0, 3);
        CityBean city = new CityBean("北京", "101010100", "", 0, "", 0, 0);
        city.weathersBean = weathers;
        StubApi.saveCities(Collections.singletonList(city));
        WeatherRepository.saveLocatedCityKey(city.getCityTag());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApi.await(() -> main.findViewById(R.id.weather_rain_layout) != null
                && main.findViewById(R.id.weather_rain_layout).getVisibility() == View.VISIBLE);
        View rain = main.findViewById(R.id.weather_rain_view);
        // The rain view is measured at 720 by 400 on its own, apart from the page's layout, so it
        // has a non-zero size to draw into.
        rain.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rain.layout(0, 0, rain.getMeasuredWidth(), rain.getMeasuredHeight());
        assertEquals(View.VISIBLE, rain.getVisibility());
        // Drawing into a real ARGB_8888 bitmap has no assertion; the test passes if draw does not
        // throw.
        rain.draw(new Canvas(Bitmap.createBitmap(rain.getWidth(), rain.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
