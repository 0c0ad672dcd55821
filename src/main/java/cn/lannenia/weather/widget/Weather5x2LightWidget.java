/*
 * Drives a light 5x2 home-screen widget showing the current city's observed temperature, condition
 * icon, a rain or tip line, the air-quality level and a three-day forecast strip. Broadcasts and
 * onUpdate funnel into updateWidget, which loads the current city into the cityBean field and then
 * draws cached weather, fetches fresh weather through WeatherRepository, or shows the empty state.
 * Every drawn update and every failed fetch calls scheduleRefresh, which replaces one alarm so the
 * refresh broadcast returns at the next five-minute boundary.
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

public class Weather5x2LightWidget extends AppWidgetProvider {
    /**
     * Set by updateWidget and read afterwards by fetchWeather; holds the city chosen for the most
     * recent update.
     */
    private CityBean cityBean;

    /**
     * After super.onReceive has routed the standard update action to onUpdate, that action also
     * forces a network fetch here; the periodic refresh action redraws from cache when weather is
     * cached. Other actions are ignored.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent == null || context == null) {
            return;
        }
        // Returns early when no instance is placed, so the periodic refresh alarm is not re-armed.
        if (!hasWidgets(context)) {
            return;
        }
        String action = intent.getAction();
        if (StringUtils.isEqual(action, AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            updateWidget(context, true);
        } else if (StringUtils.isEqual(action, "cn.lannenia.weather.WEATHER.WIDGET.REFRESH")) {
            updateWidget(context, false);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidget(context, false);
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }

    /**
     * If counting instances throws, the error is logged and true is returned, so updates are not
     * skipped on a failed lookup.
     */
    private boolean hasWidgets(Context context) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Weather5x2LightWidget.class));
            return appWidgetIds.length > 0;
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return true;
    }

    /**
     * 更新widget
     *
     * @param force   是否强制更新，通过网络请求
     */
    private void updateWidget(final Context context, boolean force) {
        // No city shows the add-city text; force or missing cached weathers triggers fetchWeather;
        // otherwise the cached weathers are drawn without a request.
        final String cityKey = WeatherRepository.getCurrentCityKey();
        cityBean = CityManager.getInstance().findCity(cityKey);
        if (cityBean == null || StringUtils.isEmpty(cityBean.cityKey)) {
            showEmptyState(context, context.getString(R.string.widget_add_city));
        } else if (force) {
            fetchWeather(context);
        } else if (cityBean.weathersBean == null) {
            fetchWeather(context);
        } else {
            updateViews(context, cityBean.weathersBean);
        }
    }

    private void fetchWeather(final Context context) {
        if (cityBean == null || StringUtils.isEmpty(cityBean.cityKey)) {
            showEmptyState(context, context.getString(R.string.widget_add_city));
            return;
        }
        WeatherRepository repository = new WeatherRepository();
        repository.fetchWeathers(cityBean.cityKey, cityBean.longitude, cityBean.latitude, new DataCallback<WeathersBean>() {
            // All three failure callbacks show the error-city text and re-arm the refresh alarm,
            // so the next attempt comes at the following five-minute boundary.
            @Override
            public void onError() {
                showEmptyState(context, context.getString(R.string.widget_error_city));
                scheduleRefresh(context);
            }

            @Override
            public void onNetError() {
                showEmptyState(context, context.getString(R.string.widget_error_city));
                scheduleRefresh(context);
            }

            @Override
            public void onFail(String code, String errorMessage) {
                showEmptyState(context, context.getString(R.string.widget_error_city));
                scheduleRefresh(context);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            // updateViews re-arms the alarm on success.
            @Override
            public void onSuccess(WeathersBean weathersBean) {
                updateViews(context, weathersBean);
            }
        });
    }

    /**
     * Uses setExactAndAllowWhileIdle from Android M on; earlier versions try setExact and fall
     * back to set when it throws; any outer exception is printed.
     */
    private void setAlarm(AlarmManager alarmManager, int type, long triggerAtTime, PendingIntent operator) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(type, triggerAtTime, operator);
            } else {
                try {
                    alarmManager.setExact(type, triggerAtTime, operator);
                } catch (Exception e) {
                    e.fillInStackTrace();
                    alarmManager.set(type, triggerAtTime, operator);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each placed instance gets a fresh layout showing the message; tapping it opens
     * SplashActivity in a new task.
     */
    private void showEmptyState(final Context context, String text) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, Weather5x2LightWidget.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);

        for (int appWidgetId : appWidgetIds) {
            RemoteViews views =
                    new RemoteViews(context.getPackageName(), R.layout.widget_weather_5x2_light);
            views.setTextViewText(R.id.weather_empty_txt, text);
            views.setViewVisibility(R.id.weather_empty_layout, View.VISIBLE);
            views.setViewVisibility(R.id.weather_content_layout, View.INVISIBLE);

            Intent clickIntent = new Intent(context, SplashActivity.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent clickPI = PendingIntent.getActivity(context, 0, clickIntent, 0);
            views.setOnClickPendingIntent(R.id.weather_empty_layout, clickPI);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Today, tomorrow and the day after are resolved once before the loop and shared by every
     * widget id; isDay comes from today's entry and affects only the current-condition icon, since
     * the three forecast icons pass true.
     */
    private void updateViews(final Context context, WeathersBean weathersBean) {
        if (weathersBean == null) {
            showEmptyState(context, context.getString(R.string.widget_add_city));
            return;
        }
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, Weather5x2LightWidget.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);

        WeatherBean todayWeatherData = weathersBean.getTodayWeather();
        WeatherBean tomorrowWeatherData = weathersBean.getTomorrowWeather(todayWeatherData);
        WeatherBean afterTomorrowWeatherData = weathersBean.getAfterTomorrowWeather(todayWeatherData);
        boolean isDay = WeathersBean.checkIsDateOrNight(todayWeatherData);
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views =
                    new RemoteViews(context.getPackageName(), R.layout.widget_weather_5x2_light);
            views.setViewVisibility(R.id.weather_empty_layout, View.INVISIBLE);
            views.setViewVisibility(R.id.weather_content_layout, View.VISIBLE);
            if (weathersBean.meta != null) {
                views.setTextViewText(R.id.weather_city_txt, weathersBean.meta.city);
            }
            if (weathersBean.observe != null) {
                views.setTextViewText(R.id.weather_temp_txt, context.getString(R.string.weather_temp_str, String.valueOf(weathersBean.observe.temp)));
                views.setTextViewText(R.id.weather_type_txt, weathersBean.observe.wthr);
                // The helper returns a position into WeathersBean.WeatherIcon, and that entry is
                // the drawable shown.
                int index = WeathersBean.getWeatherIconIdPosition(weathersBean.observe.type, weathersBean.observe.wthr, isDay);
                int resId = WeathersBean.WeatherIcon[index];
                views.setImageViewResource(R.id.weather_type_img, resId);
            }
            // Rain line priority: the minute precipitation summary when raining, else the
            // non-empty tg_tip of the observation, else the line is hidden.
            if (weathersBean.minute_precipitation != null && weathersBean.isRain()) {
                views.setTextViewText(R.id.weather_rain_txt, weathersBean.minute_precipitation.short_desc);
                views.setViewVisibility(R.id.weather_rain_txt, View.VISIBLE);
            } else if (weathersBean.observe != null && !StringUtils.isEmpty(weathersBean.observe.tg_tip)) {
                views.setTextViewText(R.id.weather_rain_txt, weathersBean.observe.tg_tip);
                views.setViewVisibility(R.id.weather_rain_txt, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.weather_rain_txt, View.INVISIBLE);
            }
            // Air quality shows only with a non-empty level name; its icon is chosen from the
            // numeric aqi_level.
            if (weathersBean.evn != null && !StringUtils.isEmpty(weathersBean.evn.aqi_level_name)) {
                views.setTextViewText(R.id.weather_aqi_txt, weathersBean.evn.aqi_level_name);
                views.setImageViewResource(R.id.weather_aqi_img, WeathersBean.getWeatherEnvAqiRoundRes(weathersBean.evn.aqi_level));
                views.setViewVisibility(R.id.weather_aqi_img, View.VISIBLE);
                views.setViewVisibility(R.id.weather_aqi_txt, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.weather_aqi_img, View.INVISIBLE);
                views.setViewVisibility(R.id.weather_aqi_txt, View.INVISIBLE);
            }
            // A forecast column whose day is null keeps what the fresh layout holds; high and low
            // are turned into strings before formatting.
            if (todayWeatherData != null) {
                int index = WeathersBean.getWeatherIconIdPosition(todayWeatherData.getWeatherType(true), todayWeatherData.getWeatherDesc(true), true);
                int resId = WeathersBean.WeatherIcon[index];
                views.setImageViewResource(R.id.weather_today_type_img, resId);
                views.setTextViewText(R.id.weather_today_temp_txt, WeathersBean.getTemperatureRangeSimpleText(String.valueOf(todayWeatherData.high),
                        String.valueOf(todayWeatherData.low)));
            }
            if (tomorrowWeatherData != null) {
                int index = WeathersBean.getWeatherIconIdPosition(tomorrowWeatherData.getWeatherType(true), tomorrowWeatherData.getWeatherDesc(true), true);
                int resId = WeathersBean.WeatherIcon[index];
                views.setImageViewResource(R.id.weather_tom_type_img, resId);
                views.setTextViewText(R.id.weather_tom_temp_txt, WeathersBean.getTemperatureRangeSimpleText(String.valueOf(tomorrowWeatherData.high),
                        String.valueOf(tomorrowWeatherData.low)));
            }
            if (afterTomorrowWeatherData != null) {
                int index = WeathersBean.getWeatherIconIdPosition(afterTomorrowWeatherData.getWeatherType(true), afterTomorrowWeatherData.getWeatherDesc(true), true);
                int resId = WeathersBean.WeatherIcon[index];
                views.setImageViewResource(R.id.weather_after_type_img, resId);
                views.setTextViewText(R.id.weather_after_temp_txt, WeathersBean.getTemperatureRangeSimpleText(String.valueOf(afterTomorrowWeatherData.high),
                        String.valueOf(afterTomorrowWeatherData.low)));
                // Only the third column gets a date label here, computed from that day's date.
                views.setTextViewText(R.id.weather_after_type_txt, DateUtils.getDateTypeText(afterTomorrowWeatherData.date));
            }
            Intent clickIntent =
                    new Intent(context, SplashActivity.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The time-stamped action keeps this Intent distinct, so getActivity with flags 0
            // builds a new PendingIntent instead of reusing an earlier matching one.
            clickIntent.setAction("action_weather_" + System.currentTimeMillis());
            PendingIntent clickPI = PendingIntent.getActivity(context, 0, clickIntent, 0);
            views.setOnClickPendingIntent(R.id.weather_content_layout, clickPI);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        // Re-arms the refresh alarm once after all instances are drawn.
        scheduleRefresh(context);
    }

    /**
     * 取消定时刷新
     */
    public void cancelRefresh(Context context) {
        // Recreates the refresh broadcast PendingIntent exactly as scheduleRefresh does, so cancel
        // finds and removes the pending alarm.
        try {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = IntentHelper.createPackageIntent(context, "cn.lannenia.weather.WEATHER.WIDGET.REFRESH");
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            alarmMgr.cancel(pIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新后续定时刷新
     */
    public void scheduleRefresh(Context context) {
        try {
            // Cancelling first leaves at most one pending refresh alarm.
            cancelRefresh(context);
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = IntentHelper.createPackageIntent(context, "cn.lannenia.weather.WEATHER.WIDGET.REFRESH");
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            // 对齐到下一个整5分钟
            long wakeupTime = SystemClock.elapsedRealtime() + (1000 * 5 * 60 - System.currentTimeMillis() % (1000 * 5 * 60));
            // The delay is the time left until the next five-minute multiple of the wall clock,
            // added to elapsed realtime: at 290000 ms past a boundary the alarm is 10000 ms away,
            // and exactly on a boundary it is a full 300000 ms away. ELAPSED_REALTIME alarms wait
            // until the device is awake.
            setAlarm(alarmMgr, AlarmManager.ELAPSED_REALTIME, wakeupTime, pIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
