/*
 * Redraws every 4x1 weather widget with today's date and one weather line, taken from the city
 * cache for the city key in settings, on the framework's update or the BROADCAST_ACTION broadcast.
 * The weather text is built once and shared, and each widget gets its own background alpha through
 * the month widget's helper.
 */
package cn.ralvitor.ecalendar.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CityWeatherManager;

/** The 4x1 weather widget: today's date and the chosen city's cached weather, at the widget's own alpha. */
public class myWidget_weather4x1 extends AppWidgetProvider {
    public static final String BROADCAST_ACTION = "cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.WEATHER4X1.UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (BROADCAST_ACTION.equals(intent.getAction())) update(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        update(context);
    }

    @Override
    public void onDeleted(Context context, int[] ids) {
        for (int id : ids) AlarmHelper.getInstance(context).removeWidget(id);
    }

    private static void update(Context context) {
        SettingsManager settings = SettingsManager.getInstance(context);
        CityWeatherManager cities = CityWeatherManager.getInstance(context);
        cities.loadCities();
        CityBean city = cities.getCity(settings.getCityKey());
        // Without a cached entry only the settings' city name is shown; otherwise a city with type
        // Sunny, low 3 and high 12 gives "<city> Sunny 3~12°".
        String weather = city == null ? settings.getCityName()
                : city.city + " " + city.weather_type + " " + city.low_temp + "~" + city.high_temp + "°";
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (int id : manager.getAppWidgetIds(new ComponentName(context, myWidget_weather4x1.class))) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather4x1);
            // The pattern gives the month, the day and the full weekday name in the device's
            // default locale.
            views.setTextViewText(R.id.tv_widget_weather4x1_date, new SimpleDateFormat("M月d日 EEEE").format(new Date()));
            views.setTextViewText(R.id.tv_widget_weather4x1_weather, weather);
            // This is the same per-widget "widget<id>" alpha the month widget uses, and it is 255
            // when none is stored.
            views.setInt(R.id.img_widget_weather4x1_bg, "setImageAlpha", myWidget_Month.alpha(context, id));
            manager.updateAppWidget(id, views);
        }
    }
}
