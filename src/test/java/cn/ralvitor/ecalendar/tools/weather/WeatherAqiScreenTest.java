/*
 * Robolectric tests of WeatherAqiActivity. Each test builds a WeathersBean with weather(), hands
 * it to ApplicationManager.setWeatherData, and only then builds the activity, which fills its
 * views from that data. The tests cover the AQI number, its level, the rank line, the health
 * section and the row of day views, plus one check that WeatherRefreshView shows its refresh text.
 */
package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherEnvironmentBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.weather.ui.WeatherAqiActivity;
import cn.ralvitor.ecalendar.tools.weather.widget.WeatherRefreshView;

@RunWith(RobolectricTestRunner.class)
public class WeatherAqiScreenTest {

    /**
     * Builds data for 北京 with the given aqi and ranking, one suggestion, and seven days starting
     * yesterday. Day i has aqi 40 + 30·i: yesterday 40, today 70, and so on up to 220 on day six.
     */
    private static WeathersBean weather(String aqi, String ranking) {
        WeathersBean w = new WeathersBean();
        w.city = "北京";
        w.environment = new WeatherEnvironmentBean();
        w.environment.aqi = aqi;
        w.environment.ranking = ranking;
        w.environment.suggest = "减少户外活动";
        w.environment.suggests = new ArrayList<>();
        WeatherEnvironmentBean.Suggest s = new WeatherEnvironmentBean.Suggest();
        s.title = "口罩";
        w.environment.suggests.add(s);
        Calendar c = Calendar.getInstance();
        // Starting one day back is what makes index 1 of the day row fall on today.
        c.add(Calendar.DAY_OF_MONTH, -1);
        // Locale.US keeps the yyyyMMdd digits ASCII whatever the default locale of the run.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        for (int i = 0; i < 7; i++) {
            WeatherBean b = new WeatherBean();
            b.date = f.format(c.getTime());
            b.aqi = String.valueOf(40 + i * 30);
            w.weatherList.add(b);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return w;
    }

    private static String text(WeatherAqiActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAirQualityOfTheChosenCity() {
        ApplicationManager.getInstance().setWeatherData(weather("120", "5"), true);
        WeatherAqiActivity a = Robolectric.buildActivity(WeatherAqiActivity.class).setup().get();
        // Levels are compared by index into the app's own string array, so the assertions hold
        // whatever that array's text is.
        String[] levels = a.getResources().getStringArray(R.array.weather_enviroment_level);

        assertEquals("120", text(a, R.id.env_aqi_num_txt));
        // An AQI of 120 is expected to map to the third level, index 2.
        assertEquals(levels[2], text(a, R.id.env_aqi_type_txt));
        assertEquals(a.getString(R.string.weather_city_rank, "5"), text(a, R.id.env_aqi_sort_txt));
        assertEquals(View.VISIBLE, a.findViewById(R.id.env_health_layout).getVisibility());
        LinearLayout days = a.findViewById(R.id.env_day_info_layout);
        // One child per entry in weatherList, so seven.
        assertEquals(7, days.getChildCount());
        // the second day is today: aqi 70, the second level
        assertEquals(levels[1], ((TextView) days.getChildAt(1).findViewById(R.id.day_aqi_txt)).getText().toString());
    }

    @Test
    public void noRankingHidesTheRankLineAndABadAqiLeavesTheScreenAsLaidOut() {
        // A ranking of "0" makes the rank line INVISIBLE, which keeps its space, rather than GONE.
        ApplicationManager.getInstance().setWeatherData(weather("35", "0"), true);
        WeatherAqiActivity a = Robolectric.buildActivity(WeatherAqiActivity.class).setup().get();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.env_aqi_sort_txt).getVisibility());

        // A non-numeric AQI on a freshly built activity must leave the number field empty, as laid
        // out, rather than crash.
        ApplicationManager.getInstance().setWeatherData(weather("n/a", "3"), true);
        a = Robolectric.buildActivity(WeatherAqiActivity.class).setup().get();
        assertEquals("", text(a, R.id.env_aqi_num_txt));
    }

    @Test
    public void anEmptyRankingHidesTheRankLineAndTheOtherSectionsAreFilled() {
        // An empty ranking string hides the rank line just as "0" does, while the health and day
        // sections are still filled.
        ApplicationManager.getInstance().setWeatherData(weather("120", ""), true);
        WeatherAqiActivity a = Robolectric.buildActivity(WeatherAqiActivity.class).setup().get();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.env_aqi_sort_txt).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.env_health_layout).getVisibility());
        assertEquals(7, ((LinearLayout) a.findViewById(R.id.env_day_info_layout)).getChildCount());
    }

    @Test
    public void refreshViewShowsThatTheWeatherIsRefreshing() {
        // The view is built directly on the application context, without an activity.
        // setRefreshCanStart takes the city key before startRefreshing is called.
        WeatherRefreshView v = new WeatherRefreshView(RuntimeEnvironment.getApplication());
        v.setRefreshCanStart("101010100");
        v.startRefreshing();
        // The child at index 1 is expected to be the text view that shows the refresh string.
        assertEquals(v.getContext().getString(R.string.weather_refresh), ((TextView) v.getChildAt(1)).getText().toString());
    }
}
