/*
 * Hosts Forecast40DayFragment inside a bare AppCompatActivity after saveShanghai fetches 上海's
 * weather from the stub server and stores it as the only saved city. The first test waits for the
 * climate section and a calendar day with an icon, then checks the page against the first 40-day
 * entry; the second follows the climate setting link into ClimateSettingActivity.
 */
package cn.lannenia.weather.module.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.weather.module.weather.StubApi;
import cn.lannenia.weather.module.weather.component.widget.calendar.WeatherCalendarView;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;

/** The 40-day page, hosted as a tab: the saved city's name, today's weather, its days on the calendar, its climate sections. */
@RunWith(RobolectricTestRunner.class)
public class Forecast40DayFragmentTest {

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Saves 上海 with its weather as the located city, as the first run does, and returns its weather. */
    private static WeathersBean saveShanghai() {
        StubApi.use();
        DensityUtils.getInstance().init(RuntimeEnvironment.getApplication());
        // The weather is fetched before the city is saved, so the stored city carries the same
        // data the assertions later read.
        WeathersBean weathers = StubApi.weathers("101020100");
        CityBean city = new CityBean("上海", "101020100", "", 0, "", 0, 0);
        city.weathersBean = weathers;
        StubApi.saveCities(Collections.singletonList(city));
        // The city key is also written under the 0x0038 preference, beside the saved city list.
        PrefUtils.putString("0x0038", "101020100");
        return weathers;
    }

    private static Forecast40DayFragment openPage() {
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Forecast40DayFragment fragment = new Forecast40DayFragment();
        // commitNow runs the transaction at once, so getView is ready when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void showsTheSavedCitysFortyDays() {
        WeathersBean weathers = saveShanghai();
        PrefUtils.putBoolean("pref_cold_temperature_check", true);
        PrefUtils.putInt("pref_cold_temperature_value", 40);

        View page = openPage().getView();
        WeatherCalendarView calendar = page.findViewById(R.id.weather_calendar_view);
        // A weatherIconId other than -1 marks a selected day that already carries weather, not
        // just a calendar date.
        StubApi.await(() -> "气候变化提醒".equals(text(page, R.id.climate_title_txt))
                && calendar.getSelectDayBean() != null && calendar.getSelectDayBean().weatherIconId != -1);

        WeatherBean today = weathers.forecast40_v2.datas.get(0);
        assertEquals("上海", text(page, R.id.toolbar_title_txt));
        // With a high of 10 and a low of 2 this expects 10/2°.
        assertEquals(today.high + "/" + today.low + "°", text(page, R.id.temp_rang_txt));
        CnDayBean selected = calendar.getSelectDayBean();
        // The selected day is rebuilt in the entry's date form: the year, then month and day
        // padded to two digits, so month 3 and day 7 become 0307.
        assertEquals(today.date, selected.normalYear + String.format("%02d%02d", selected.normalMonth, selected.normalDate));
    }

    @Test
    public void aNewUsersClimateSettingsOpenOnTheDefaultThresholds() {
        saveShanghai();
        Forecast40DayFragment fragment = openPage();
        ShadowActivity host = shadowOf(fragment.getActivity());
        StubApi.await(() -> {
            // The link is clicked again on each poll until an activity start is queued, so the
            // test does not depend on when the link becomes active.
            fragment.getView().findViewById(R.id.climate_setting_txt).performClick();
            return host.peekNextStartedActivity() != null;
        });

        // getNextStartedActivity consumes the queued intent that peekNextStartedActivity only
        // looked at.
        ClimateSettingActivity settings = Robolectric.buildActivity(ClimateSettingActivity.class,
                host.getNextStartedActivity()).setup().get();
        View screen = settings.getWindow().getDecorView();
        // No climate preference is set in this test, so these four texts are the defaults.
        assertEquals("低于3°", text(screen, R.id.cold_temperature_txt));
        assertEquals("高于28°", text(screen, R.id.heat_temperature_txt));
        assertEquals("降温超过3°", text(screen, R.id.decrease_temperature_txt));
        assertEquals("升温超过3°", text(screen, R.id.increase_temperature_txt));
    }
}
