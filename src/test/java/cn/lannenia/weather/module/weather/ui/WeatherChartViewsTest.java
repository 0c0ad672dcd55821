/*
 * Feeds Beijing's weather, fetched from the stub server before each test, into WeatherHourView and
 * Weather40DayView built on a bare Activity. Drawing is checked through Canvas subclasses that
 * record calls instead of painting: pathsIn counts drawPath calls in one colour, and the last test
 * collects the y of lines and text. layOut measures and lays out the window at a fixed 720 by
 * 1280.
 */
package cn.lannenia.weather.module.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.weather.module.weather.StubApi;
import cn.lannenia.weather.module.weather.component.widget.Weather40DayView;
import cn.lannenia.weather.module.weather.component.widget.WeatherHourView;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherHourFc;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.ralvitor.ecalendar.longshi.R;

/** The hourly and 40-day charts, fed Beijing's weather as their screens feed them. */
@RunWith(RobolectricTestRunner.class)
public class WeatherChartViewsTest {

    private WeathersBean weathers;
    private Activity activity;

    @Before
    public void setUp() {
        StubApi.use();
        weathers = StubApi.weathers("101010100");
        activity = Robolectric.setupActivity(Activity.class);
    }

    /** Lays the window out as a frame does: only views that asked for it are measured again. */
    private void layOut() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** Draws the view and counts the paths drawn in the colour. */
    private int pathsIn(View view, int colourRes) {
        // Only an exact match of the paint's colour int counts, so a path in the same colour with
        // a different alpha is not counted.
        int colour = ContextCompat.getColor(activity, colourRes);
        int[] count = new int[1];
        view.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                if (paint.getColor() == colour) count[0]++;
            }
        });
        return count[0];
    }

    @Test
    public void hourlyCurveGreysOnlyTheHistoryHoursOfTheLatestData() {
        WeatherHourView hours = new WeatherHourView(activity);
        View chart = hours.findViewById(R.id.today24HourView);
        hours.setWeatherHourData(weathers);
        // With the fetched data two paths are drawn in color_A9CBE9; once no hour is marked
        // history, none are, on the same view.
        assertEquals(2, pathsIn(chart, R.color.color_A9CBE9));

        for (WeatherHourFc hour : weathers.hourfc_history) {
            hour.history = 0;
        }
        // The data are set again on the same view, so greyed paths left over from the first call
        // would fail the zero check.
        hours.setWeatherHourData(weathers);
        assertEquals(0, pathsIn(chart, R.color.color_A9CBE9));
    }

    @Test
    public void hourlyChartTakesTheWidthOfFewerHours() {
        WeatherHourView hours = new WeatherHourView(activity);
        activity.setContentView(hours);
        hours.setWeatherHourData(weathers);
        // The first layout at full data makes the second, with 12 hours, a relayout of an already
        // measured view.
        layOut();
        weathers.hourfc_history = new ArrayList<>(weathers.hourfc_history.subList(0, 12));
        hours.setWeatherHourData(weathers);
        layOut();
        // The width is 26 dp per hour plus 100 px; at a density of 1 that is 12 × 26 + 100 = 412
        // px.
        assertEquals(12 * DensityUtils.dp2px(activity, 26f) + 100, hours.findViewById(R.id.today24HourView).getWidth());
    }

    @Test
    public void fortyDayChartTakesADayWithoutCrashing() {
        Weather40DayView chart = new Weather40DayView(activity);
        // A one-day list has no assertion; the test passes if setWeatherData does not throw.
        chart.setWeatherData(new ArrayList<>(weathers.forecast40_v2.datas.subList(0, 1)));
    }

    @Test
    public void fortyDayChartKeepsTheDaysOfAListSetAgain() {
        Weather40DayView chart = new Weather40DayView(activity);
        List<WeatherBean> days = new ArrayList<>(weathers.forecast40_v2.datas);
        chart.setWeatherData(days);
        // Setting the same list instance twice must leave its size unchanged, so the view neither
        // adds to nor trims the caller's list.
        chart.setWeatherData(days);
        assertEquals(weathers.forecast40_v2.datas.size(), days.size());
        chart.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        chart.layout(0, 0, 720, chart.getMeasuredHeight());
        assertEquals(1, pathsIn(chart, R.color.color_4999F9));
    }

    @Test
    public void fortyDayChartDrawsWithinAWrappedHeight() {
        Weather40DayView chart = new Weather40DayView(activity);
        chart.setWeatherData(weathers.forecast40_v2.datas);
        chart.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        chart.layout(0, 0, 720, chart.getMeasuredHeight());
        List<Float> ys = new ArrayList<>();
        chart.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // A line counts by its higher end, the smaller y, and text by its baseline; only
                // this drawText overload is recorded.
                ys.add(Math.min(startY, stopY));
            }

            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                ys.add(y);
            }
        });
        // Every recorded y must be 0 or more, so nothing is drawn above the view's top edge; the
        // message lists all the values on failure.
        assertTrue(ys.toString(), ys.stream().allMatch(y -> y >= 0));
    }
}
