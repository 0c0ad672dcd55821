/*
 * Robolectric test of WeatherTrendWidget4x4's manual refresh. It saves 北京 as the weather city,
 * places one widget instance, and sends the REFRESH action to onReceive. It then waits while
 * isManualRefresh is set, and checks the views the widget built by reading its private remoteViews
 * field and inflating them.
 */
package cn.ralvitor.ecalendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSetTest;

@RunWith(RobolectricTestRunner.class)
public class TrendWidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A manual refresh of the trend widget fetches the weather city's weather and shows its city and temperature. */
    @Test
    public void refreshShowsTheCitysWeather() throws Exception {
        StubApi.use();
        AlarmSetTest.resetReminderManager();
        ApplicationManager.appContext = context;
        SettingsManager.getInstance(context).saveCity("北京", "101010100");
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(context));
        // A placed instance is needed so the widget has something to push its views to.
        widgets.createWidget(WeatherTrendWidget4x4.class, R.layout.widget_weathertrendwidget4x4);
        WeatherTrendWidget4x4 widget = new WeatherTrendWidget4x4();
        // The action string must match the refresh action the widget handles exactly, or onReceive
        // ignores it.
        widget.onReceive(context, new Intent("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.REFRESH"));
        // Up to 100 rounds of 100 ms, about 10 seconds. The loop ends early once the widget clears
        // isManualRefresh.
        for (int i = 0; i < 100 && widget.isManualRefresh; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // what the widget pushes to every placed instance
        RemoteViews views = ReflectionHelpers.getField(widget, "remoteViews");
        // apply inflates the RemoteViews into real views, with a FrameLayout as parent, so their
        // text can be read.
        View shown = views.apply(context, new FrameLayout(context));
        String temp = ((TextView) shown.findViewById(R.id.tv_wt_curr_tmp)).getText().toString();
        // Only the shape is checked: optional minus sign, digits, then a degree sign, for example
        // -2°. The message shows the actual text if it fails.
        assertTrue(temp, temp.matches("-?\\d+°"));
        assertEquals("北京", ((TextView) shown.findViewById(R.id.tv_wt_city)).getText().toString());
    }
}
