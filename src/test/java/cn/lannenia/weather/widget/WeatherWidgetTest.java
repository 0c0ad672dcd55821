/*
 * Places home-screen weather widgets through Robolectric's widget shadow and checks what their
 * views show. This covers cached weather with a tap that opens the splash, a fetched city or the
 * error text after an update broadcast, the add-city text when no current city is set, and a
 * refresh alarm left set after a failed fetch. setUp points ApiConfig.baseUrl at a freshly started
 * StubServer, so every fetch is answered locally. saveCurrentCity runs before a widget is created
 * or updated, and waitFor covers results that arrive later.
 */
package cn.lannenia.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.main.ui.SplashActivity;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;
import stubserver.ApiHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherWidgetTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CityManager.appContext = app;
        PrefUtils.init(app);
        ApiConfig.baseUrl = StubServer.start().url();
        // Kept as the shadow so tests can create widgets and read the views rendered for them.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** A city saved as the app saves it, current (pref 0x0038), with the stand-in's weather for today if cached. */
    public static void saveCurrentCity(String name, String key, boolean cached) {
        CityBean city = new CityBean(name, key, "", 0, "", 0, 0);
        if (cached) {
            // Loads the JSON for this key first so its dates can be rewritten before parsing.
            JsonObject json = ApiHandler.data("weather/" + key + ".json").getAsJsonObject();
            JsonArray days = json.getAsJsonArray("forecast15");
            for (int i = 0; i < days.size(); i++) {
                // Index i is dated i-1 days from now: index 0 is yesterday, 1 today and 2
                // tomorrow, so the cached forecast lines up with the current day whenever the test
                // runs.
                days.get(i).getAsJsonObject().addProperty("date", new SimpleDateFormat("yyyyMMdd", Locale.CHINA)
                        .format(new Date(System.currentTimeMillis() + (i - 1) * 86400000L)));
            }
            city.weathersBean = new Gson().fromJson(json, WeathersBean.class);
        }
        WeatherRepository.saveCity(city);
        PrefUtils.putString("0x0038", city.getCityTag());
        CityManager.getInstance().setCityList(null);
    }

    private String text(int widgetId, int viewId) {
        // Reads a TextView from the view currently rendered for the given widget id.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /**
     * Idles the main looper before each check and retries an AssertionError every 10 ms,
     * rethrowing it after about 1000 retries (roughly ten seconds); any other exception ends the
     * wait at once.
     */
    private static void waitFor(Runnable check) throws InterruptedException {
        for (int i = 0; ; i++) {
            ShadowLooper.idleMainLooper();
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (i > 1000) throw e;
                Thread.sleep(10);
            }
        }
    }

    @Test
    public void placedWidgetShowsTheCachedWeatherAndATapOpensTheSplash() {
        saveCurrentCity("北京", "101010100", true);
        // Creating the widget runs its update immediately, so the cached weather is shown with no
        // broadcast and no waiting.
        int id = widgets.createWidget(Weather5x2LightWidget.class, R.layout.widget_weather_5x2_light);

        assertEquals("北京", text(id, R.id.weather_city_txt));
        // These values come from the cached forecast saved above, so they hold only because its
        // dates were rewritten around today.
        assertEquals("-2°", text(id, R.id.weather_temp_txt));
        assertEquals("后天", text(id, R.id.weather_after_type_txt));
        widgets.getViewFor(id).findViewById(R.id.weather_content_layout).performClick();
        // The tap's intent is started on the application, so it is read from the application's
        // shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void updateBroadcastFetchesTheWeatherOrShowsTheError() throws Exception {
        saveCurrentCity("北京", "101010100", false);
        int id = widgets.createWidget(Weather5x2DarkWidget.class, R.layout.widget_weather_5x2_dark);
        // With no cache, the update broadcast has to fetch, so the city text is waited for.
        new Weather5x2DarkWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        waitFor(() -> assertEquals("北京", text(id, R.id.weather_city_txt)));
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.weather_content_layout).getVisibility());

        // A key StubServer has no data for, which must end in the error-city text.
        saveCurrentCity("无此城", "000000000", false);
        new Weather5x2DarkWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        waitFor(() -> assertEquals(app.getString(R.string.widget_error_city), text(id, R.id.weather_empty_txt)));

        // With an empty current-city tag, the refresh broadcast shows the add-city text at once,
        // so no wait is needed.
        PrefUtils.putString("0x0038", "");
        new Weather5x2DarkWidget().onReceive(app, new Intent("cn.lannenia.weather.WEATHER.WIDGET.REFRESH"));
        assertEquals(app.getString(R.string.widget_add_city), text(id, R.id.weather_empty_txt));
    }

    @Test
    public void aFailedFetchKeepsTheRefreshAlarmSet() throws Exception {
        saveCurrentCity("无此城", "000000000", false);
        int id = widgets.createWidget(Weather5x2TrendDarkWidget.class, R.layout.widget_weather_trend_5x1_dark);
        waitFor(() -> assertEquals(app.getString(R.string.widget_error_city), text(id, R.id.weather_empty_txt)));
        // After the failed fetch, an alarm must still be scheduled.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
