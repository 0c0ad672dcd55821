/*
 * Drives a dark home-screen widget that shows the current observation and a five-day forecast for
 * the current city. `onUpdate` and `onReceive` both go through `refreshWidget`. It stores the city
 * in the `cityBean` field, then either draws cached data or has `fetchWeather` ask
 * `WeatherRepository` for fresh data. `showWeather` and `showMessage` draw, each looping over all
 * instances of this provider. A successful draw and each failed fetch call `scheduleRefreshAlarm`,
 * so every refresh arms the next one at the following five-minute boundary for as long as
 * instances exist.
 */
package cn.lannenia.weather.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.main.ui.SplashActivity;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.List;

public class Weather5x2TrendDarkWidget extends AppWidgetProvider {

    /**
     * Written by `refreshWidget` on each refresh and read by `fetchWeather`, so `fetchWeather`
     * must run only after `refreshWidget` has set it.
     */
    private CityBean cityBean;

    /**
     * Answers false only when the lookup succeeds and finds no instance ids. If the lookup throws,
     * the error is logged and the method answers true, so `onReceive` carries on.
     */
    private boolean hasWidgetInstances(Context context) {
        try {
            AppWidgetManager gm = AppWidgetManager.getInstance(context);
            ComponentName widgetComponent = new ComponentName(context, Weather5x2TrendDarkWidget.class);
            int[] widgetIds = gm.getAppWidgetIds(widgetComponent);
            if (widgetIds.length <= 0) {
                return false;
            }
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
        return true;
    }

    /**
     * With `reload` true it always fetches. With `reload` false it draws the city's cached
     * `weathersBean` and fetches only when that cache is null. A missing city or empty key shows
     * the add-city prompt and returns without fetching or arming an alarm.
     */
    private void refreshWidget(Context context, boolean reload) {
        String cityKey = WeatherRepository.getCurrentCityKey();
        cityBean = CityManager.getInstance().findCity(cityKey);
        if (cityBean == null || StringUtils.isEmpty(cityBean.cityKey)) {
            showMessage(context, context.getString(R.string.widget_add_city));
            return;
        }
        if (reload) {
            fetchWeather(context);
        } else {
            if (cityBean.weathersBean == null) {
                fetchWeather(context);
            } else {
                showWeather(context, cityBean.weathersBean);
            }
        }
    }

    /**
     * Repeats the city guard because it reads the field directly. The result comes back through
     * the callback: success goes to `showWeather`, which rearms the alarm, while `onStart` and
     * `onFinish` do nothing.
     */
    private void fetchWeather(final Context context) {
        if (cityBean == null || StringUtils.isEmpty(cityBean.cityKey)) {
            showMessage(context, context.getString(R.string.widget_add_city));
            return;
        }
        WeatherRepository repository = new WeatherRepository();
        repository.fetchWeathers(cityBean.cityKey, cityBean.longitude,
                cityBean.latitude, new DataCallback<WeathersBean>() {
                    @Override
                    public void onStart() {

                    }

                    // All three failure callbacks show the same error text and set the refresh
                    // alarm again so the periodic refresh continues.
                    @Override
                    public void onNetError() {
                        showMessage(context, context.getString(R.string.widget_error_city));
                        scheduleRefreshAlarm(context);
                    }

                    @Override
                    public void onError() {
                        showMessage(context, context.getString(R.string.widget_error_city));
                        scheduleRefreshAlarm(context);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showMessage(context, context.getString(R.string.widget_error_city));
                        scheduleRefreshAlarm(context);
                    }

                    @Override
                    public void onSuccess(WeathersBean bean) {
                        showWeather(context, bean);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Rebuilds the `PendingIntent` from the same package broadcast and request code 0 used in
     * `scheduleRefreshAlarm`, so it matches the armed one and cancel removes it. The light trend
     * widget builds an identical intent, so this also clears an alarm that widget armed.
     */
    public void cancelRefreshAlarm(Context context) {
        try {
            AlarmManager manager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    0, IntentHelper.createPackageIntent(context, "cn.lannenia.weather.WEATHER.WIDGET.REFRESH"), 0);
            manager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling first leaves at most one pending refresh alarm for this intent; the new one is
     * aligned to the wall clock but expressed in the elapsed-realtime base.
     */
    public void scheduleRefreshAlarm(Context context) {
        //5分钟刷新一次
        try {
            cancelRefreshAlarm(context);
            AlarmManager manager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    0, IntentHelper.createPackageIntent(context, "cn.lannenia.weather.WEATHER.WIDGET.REFRESH"), 0);
            int alarmType = AlarmManager.ELAPSED_REALTIME;
            long interval = 60 * 5 * 1000L;
            // Example: the interval is 300000 ms. If `currentTimeMillis() % interval` is 120000,
            // `leftTime` is 180000. Exactly on a boundary the remainder is 0 and `leftTime` is the
            // full 300000, so the delay is never zero.
            long leftTime = interval - System.currentTimeMillis() % interval;
            // The trigger is an offset from `elapsedRealtime`, so later wall-clock changes do not
            // move it. `ELAPSED_REALTIME` alarms do not wake a sleeping device.
            long trigTime = SystemClock.elapsedRealtime() + leftTime;
            setAlarmCompat(manager, alarmType, trigTime, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From M onward it uses `setExactAndAllowWhileIdle`, so the alarm can fire during Doze. Below
     * M it tries `setExact` and falls back to the inexact `set` if that throws. Any other
     * exception is printed and no alarm is set.
     */
    private void setAlarmCompat(AlarmManager manager, int alarmType, long trigTime, PendingIntent pendingIntent) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    manager.setExact(alarmType, trigTime, pendingIntent);
                } catch (Exception e) {
                    e.fillInStackTrace();
                    manager.set(alarmType, trigTime, pendingIntent);
                }
            } else {
                manager.setExactAndAllowWhileIdle(alarmType, trigTime, pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives every instance the same message state: the text is set, the empty layout is shown and
     * the content layout is hidden. `updateAppWidget` replaces the whole view, so views not set
     * here fall back to layout defaults.
     */
    private void showMessage(Context context, String message) {
        AppWidgetManager gm = AppWidgetManager.getInstance(context);
        ComponentName widgetComponent = new ComponentName(context, Weather5x2TrendDarkWidget.class);
        int[] widgetIds = gm.getAppWidgetIds(widgetComponent);
        for (int appWidgetId : widgetIds) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_weather_trend_5x1_dark);
            remoteView.setTextViewText(R.id.weather_empty_txt, message);
            remoteView.setViewVisibility(R.id.weather_empty_layout, View.VISIBLE);
            remoteView.setViewVisibility(R.id.weather_content_layout, View.INVISIBLE);
            Intent starIntent = new Intent(context, SplashActivity.class);
            starIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This intent has no action and uses request code 0, so `getActivity` returns any
            // existing `PendingIntent` for an equal intent rather than creating one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, starIntent, 0);
            remoteView.setOnClickPendingIntent(R.id.weather_empty_layout, pendingIntent);
            gm.updateAppWidget(appWidgetId, remoteView);
        }
    }

    /**
     * Sets the refresh alarm again after data has been drawn; the fetch failure callbacks also
     * set it.
     */
    private void showWeather(Context context, WeathersBean weathersBean) {
        // A null bean, or a list with fewer than five entries (indexes 0 to 4 are read below),
        // shows the add-city prompt. It then returns before the final `scheduleRefreshAlarm`, so
        // no next refresh is armed from here.
        if (weathersBean == null) {
            showMessage(context, context.getString(R.string.widget_add_city));
            return;
        }
        List<WeatherBean> list = weathersBean.getTodayToFiveDaysWeather();
        if (list == null || list.isEmpty() || list.size() < 5) {
            showMessage(context, context.getString(R.string.widget_add_city));
            return;
        }
        AppWidgetManager gm = AppWidgetManager.getInstance(context);
        ComponentName widgetComponent = new ComponentName(context, Weather5x2TrendDarkWidget.class);
        int[] widgetIds = gm.getAppWidgetIds(widgetComponent);
        for (int appWidgetId : widgetIds) {
            // A fresh `RemoteViews` for each instance; since the update replaces the whole view,
            // every slot is set again on each draw.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_trend_5x1_dark);
            remoteViews.setViewVisibility(R.id.weather_empty_layout, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.weather_content_layout, View.VISIBLE);
            //第一天
            WeatherBean oneWeather = list.get(0);
            // The first slot needs the observation and `meta` as well as today's entry. If any of
            // them is null, the whole slot stays at its layout defaults.
            if (weathersBean.observe != null && weathersBean.meta != null && oneWeather != null) {
                // The slot's date view gets the city name from `meta`. Its icon comes from the
                // observation's `type` and `wthr`, made day or night by today's entry, and indexes
                // the `WeatherIcon` array.
                boolean isDay = WeathersBean.checkIsDateOrNight(oneWeather);
                remoteViews.setTextViewText(R.id.weather_first_date_txt, weathersBean.meta.city);
                remoteViews.setImageViewResource(R.id.weather_first_type_img,
                        WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(weathersBean.observe.type, weathersBean.observe.wthr, isDay)]);
                remoteViews.setTextViewText(R.id.weather_first_temp_txt,
                        WeathersBean.getTemperatureRangeSimpleText(String.valueOf(oneWeather.high), String.valueOf(oneWeather.low)));

            }
            //第二天
            WeatherBean twoWeather = list.get(1);
            if (twoWeather != null) {
                // Days two to five always use the daytime weather fields and daytime icons. Day
                // two sets no date text, only icon and temperature range.
                boolean isDay = true;
                remoteViews.setImageViewResource(R.id.weather_sec_type_img,
                        WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(twoWeather.getWeatherType(true), twoWeather.getWeatherDesc(true), isDay)]);
                remoteViews.setTextViewText(R.id.weather_sec_temp_txt,
                        WeathersBean.getTemperatureRangeSimpleText(String.valueOf(twoWeather.high), String.valueOf(twoWeather.low)));

            }
            //第三天
            WeatherBean threeWeather = list.get(2);
            if (threeWeather != null) {
                boolean isDay = true;
                // Days three to five label their slot with `DateUtils.getDateTypeText` for the
                // entry's date.
                remoteViews.setTextViewText(R.id.weather_third_date_txt, DateUtils.getDateTypeText(threeWeather.date));
                remoteViews.setImageViewResource(R.id.weather_third_type_img,
                        WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(threeWeather.getWeatherType(true), threeWeather.getWeatherDesc(true), isDay)]);
                remoteViews.setTextViewText(R.id.weather_third_temp_txt,
                        WeathersBean.getTemperatureRangeSimpleText(String.valueOf(threeWeather.high), String.valueOf(threeWeather.low)));

            }

            //第四天
            WeatherBean fourWeather = list.get(3);
            if (fourWeather != null) {
                boolean isDay = true;
                remoteViews.setTextViewText(R.id.weather_forth_date_txt, DateUtils.getDateTypeText(fourWeather.date));
                remoteViews.setImageViewResource(R.id.weather_forth_type_img,
                        WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(fourWeather.getWeatherType(true), fourWeather.getWeatherDesc(true), isDay)]);
                remoteViews.setTextViewText(R.id.weather_forth_temp_txt,
                        WeathersBean.getTemperatureRangeSimpleText(String.valueOf(fourWeather.high), String.valueOf(fourWeather.low)));

            }

            //第五天
            WeatherBean fiveWeather = list.get(4);
            if (fiveWeather != null) {
                boolean isDay = true;
                remoteViews.setTextViewText(R.id.weather_fifth_date_txt, DateUtils.getDateTypeText(fiveWeather.date));
                remoteViews.setImageViewResource(R.id.weather_fifth_type_img,
                        WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(fiveWeather.getWeatherType(true), fiveWeather.getWeatherDesc(true), isDay)]);
                remoteViews.setTextViewText(R.id.weather_fifth_temp_txt,
                        WeathersBean.getTemperatureRangeSimpleText(String.valueOf(fiveWeather.high), String.valueOf(fiveWeather.low)));

            }

            Intent starIntent = new Intent(context, SplashActivity.class);
            starIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The timestamped action makes this intent unequal to earlier ones under intent
            // matching. `getActivity` with request code 0 therefore yields a new `PendingIntent`
            // instead of reusing the one from `showMessage`.
            starIntent.setAction("action_weather_" + System.currentTimeMillis());
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, starIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.weather_content_layout, pendingIntent);
            gm.updateAppWidget(appWidgetId, remoteViews);
        }
        //启动定时任务
        scheduleRefreshAlarm(context);
    }

    /**
     * `super.onReceive` first routes standard widget broadcasts. An update broadcast carrying
     * widget ids reaches `onUpdate` there (a cached draw) before the forced fetch below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Once no instances remain, this return skips both redraw and rescheduling, so the
        // five-minute chain ends.
        if (intent == null || context == null || !hasWidgetInstances(context)) {
            return;
        }
        String action = intent.getAction();
        // A system update forces a network fetch. The app's refresh broadcast draws from cache and
        // fetches only when nothing is cached. Other actions are ignored.
        if (StringUtils.isEqual(action, AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
           refreshWidget(context,true);
        }else if(StringUtils.isEqual(action, "cn.lannenia.weather.WEATHER.WIDGET.REFRESH")){
            refreshWidget(context,false);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        refreshWidget(context,false);
    }

    /**
     * No setup or teardown here; the refresh chain stops through the instance check in
     * `onReceive`.
     */
    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
