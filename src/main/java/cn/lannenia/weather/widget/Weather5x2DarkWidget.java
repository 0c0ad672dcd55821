/*
 * Home-screen weather widget that shows the current city's conditions, air quality and a three-day
 * forecast, and refreshes itself with a repeating alarm. Broadcasts enter through onReceive or
 * onUpdate and reach updateWidgets. That method looks up the current city, renders cached weather,
 * or fetches fresh weather through WeatherRepository. Every placed widget instance is redrawn from
 * one data set. A render or a failed fetch sets the next refresh broadcast for the coming
 * five-minute boundary, and that broadcast re-enters onReceive. The cityBean field carries the
 * looked-up city from updateWidgets into loadWeatherAndUpdate, so updateWidgets must run first.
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
import cn.lannenia.weather.module.weather.model.bean.WeatherAqiBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherMetaBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherObserveBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.StringUtils;

public class Weather5x2DarkWidget extends AppWidgetProvider {
    /**
     * Set on each updateWidgets call and read back by loadWeatherAndUpdate.
     */
    private CityBean cityBean;

    private boolean hasWidgets(Context context) {
        try {
            return AppWidgetManager.getInstance(context).getAppWidgetIds(
                    new ComponentName(context, Weather5x2DarkWidget.class)).length > 0;
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        // If the widget ids cannot be queried, the method assumes widgets exist so that onReceive
        // still proceeds.
        return true;
    }

    private void updateWidgets(final Context context, boolean changeCity) {
        String cityKey = WeatherRepository.getCurrentCityKey();
        cityBean = CityManager.getInstance().findCity(cityKey);
        //获取数据为空
        if (cityBean == null || StringUtils.isEmpty(cityBean.cityKey)) {
            // Without a city key there is nothing to fetch, so every instance shows the add-city
            // prompt.
            showEmptyMessage(context, context.getString(R.string.widget_add_city));
            return;
        }

        // The update broadcast passes true here, which forces a network fetch even when cached
        // weather exists.
        if (changeCity) {
            loadWeatherAndUpdate(context);
            return;
        }

        WeathersBean weathersBean = cityBean.weathersBean;
        if (weathersBean == null) {
            loadWeatherAndUpdate(context);
        } else {
            updateWidgetViews(context, weathersBean);
        }
    }

    private void loadWeatherAndUpdate(final Context context) {
        // This repeats the city check because the method reads the field, not a parameter.
        if (cityBean != null && !StringUtils.isEmpty(cityBean.cityKey)) {
            final WeatherRepository repository = new WeatherRepository();
            repository.fetchWeathers(cityBean.cityKey, cityBean.longitude, cityBean.latitude,
                    new DataCallback<WeathersBean>() {
                        @Override
                        public void onNetError() {
                            // Each failure callback shows the same error text and sets the next
                            // alarm, so a retry comes at the next five-minute boundary.
                            showEmptyMessage(context, context.getString(R.string.widget_error_city));
                            scheduleRefresh(context);
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            showEmptyMessage(context, context.getString(R.string.widget_error_city));
                            scheduleRefresh(context);
                        }

                        @Override
                        public void onError() {
                            showEmptyMessage(context, context.getString(R.string.widget_error_city));
                            scheduleRefresh(context);
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onSuccess(WeathersBean weathersBean) {
                            // A successful fetch renders directly, and rendering sets the next
                            // alarm.
                            updateWidgetViews(context, weathersBean);
                        }
                    });
        } else {
            //获取数据为空
            showEmptyMessage(context, context.getString(R.string.widget_add_city));
        }
    }

    /**
     * 设置精准闹钟
     *
     * @param am         AlarmManager
     * @param type       类型
     * @param triggerAtm 时间
     * @param pi         PendingIntent
     */
    private void setAlarmExact(AlarmManager am, int type, long triggerAtm, PendingIntent pi) {
        try {
            // Below API 23 it uses setExact and falls back to the inexact set if that throws. From
            // API 23 on, setExactAndAllowWhileIdle lets the alarm fire during Doze idle.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    am.setExact(type, triggerAtm, pi);
                } catch (Exception e) {
                    e.fillInStackTrace();
                    am.set(type, triggerAtm, pi);
                }
            } else {
                am.setExactAndAllowWhileIdle(type, triggerAtm, pi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示信息
     */
    private void showEmptyMessage(Context context, String message) {
        AppWidgetManager awMgr = AppWidgetManager.getInstance(context);
        int[] appIds = awMgr.getAppWidgetIds(new ComponentName(context, Weather5x2DarkWidget.class));
        for (int appId : appIds) {
            // Each instance gets a fresh RemoteViews that shows only the empty layout with the
            // message; tapping it opens SplashActivity.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather_5x2_dark);
            views.setTextViewText(R.id.weather_empty_txt, message);
            views.setViewVisibility(R.id.weather_empty_layout, View.VISIBLE);
            views.setViewVisibility(R.id.weather_content_layout, View.INVISIBLE);
            Intent temp = new Intent(context, SplashActivity.class);
            temp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = PendingIntent.getActivity(context, 0, temp, 0);
            views.setOnClickPendingIntent(R.id.weather_empty_layout, pi);
            awMgr.updateAppWidget(appId, views);
        }
    }

    /**
     * 更新widget
     */
    private void updateWidgetViews(Context context, WeathersBean weathersBean) {
        // Null data shows the add-city prompt and returns before any refresh alarm is set.
        if (weathersBean == null) {
            showEmptyMessage(context, context.getString(R.string.widget_add_city));
            return;
        }

        //分别设置各个widget的值
        AppWidgetManager awMgr = AppWidgetManager.getInstance(context);
        ComponentName name = new ComponentName(context, Weather5x2DarkWidget.class);
        int[] appIds = awMgr.getAppWidgetIds(name);
        // Today's forecast is resolved once, outside the loop, and is passed in to find tomorrow
        // and the day after; all instances share these results.
        WeatherBean todayWeatherBean = weathersBean.getTodayWeather();
        WeatherBean tomorrowWeatherBean = weathersBean.getTomorrowWeather(todayWeatherBean);
        WeatherBean afterTomorrowWeatherBean = weathersBean.getAfterTomorrowWeather(todayWeatherBean);
        // Only the current-conditions icon uses this flag; the three forecast icons always pass
        // true.
        boolean showSun = WeathersBean.checkIsDateOrNight(todayWeatherBean);
        for (int appId : appIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather_5x2_dark);
            views.setViewVisibility(R.id.weather_empty_layout, View.INVISIBLE);
            views.setViewVisibility(R.id.weather_content_layout, View.VISIBLE);
            //city
            WeatherMetaBean meta = weathersBean.meta;
            if (meta != null) {
                views.setTextViewText(R.id.weather_city_txt, meta.city);
            }
            //temp
            WeatherObserveBean weatherObserveBean = weathersBean.observe;
            if (weatherObserveBean != null) {
                views.setTextViewText(R.id.weather_temp_txt, context.getString(R.string.weather_temp_str, String.valueOf(weatherObserveBean.temp)));
                views.setTextViewText(R.id.weather_type_txt, weathersBean.observe.wthr);
                int resId = WeathersBean.getWeatherIconIdPosition(weathersBean.observe.type, weathersBean.observe.wthr, showSun);
                // The returned position indexes the WeatherIcon resource array.
                views.setImageViewResource(R.id.weather_type_img, WeathersBean.WeatherIcon[resId]);
            }
            //提示text
            if (weathersBean.minute_precipitation != null && weathersBean.isRain()) {
                // A minute-precipitation summary takes priority when isRain holds; otherwise the
                // observation tip is shown, and with neither the line is hidden.
                views.setTextViewText(R.id.weather_rain_txt, weathersBean.minute_precipitation.short_desc);
                views.setViewVisibility(R.id.weather_rain_txt, View.VISIBLE);
            } else if (weathersBean.observe != null && !StringUtils.isEmpty(weathersBean.observe.tg_tip)) {
                views.setTextViewText(R.id.weather_rain_txt, weathersBean.observe.tg_tip);
                views.setViewVisibility(R.id.weather_rain_txt, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.weather_rain_txt, View.INVISIBLE);
            }

            WeatherAqiBean evn = weathersBean.evn;
            // Both the AQI icon and its text are hidden when the data or the level name is
            // missing.
            if (evn == null || StringUtils.isEmpty(evn.aqi_level_name)) {
                views.setViewVisibility(R.id.weather_aqi_img, View.INVISIBLE);
                views.setViewVisibility(R.id.weather_aqi_txt, View.INVISIBLE);
            } else {
                //空气质量
                views.setTextViewText(R.id.weather_aqi_txt, weathersBean.evn.aqi_level_name);
                views.setImageViewResource(R.id.weather_aqi_img, WeathersBean.getWeatherEnvAqiRoundRes(weathersBean.evn.aqi_level));
                views.setViewVisibility(R.id.weather_aqi_img, View.VISIBLE);
                views.setViewVisibility(R.id.weather_aqi_txt, View.VISIBLE);
            }

            //今天
            if (todayWeatherBean != null) {
                // The forecast rows are set only when their bean exists; because each RemoteViews
                // is built fresh from the layout, a missing day keeps the layout's own content.
                int type = todayWeatherBean.getWeatherType(true);
                String desc = todayWeatherBean.getWeatherDesc(true);
                int resId = WeathersBean.getWeatherIconIdPosition(type, desc, true);
                views.setImageViewResource(R.id.weather_today_type_img, WeathersBean.WeatherIcon[resId]);
                views.setTextViewText(R.id.weather_today_temp_txt, WeathersBean.getTemperatureRangeSimpleText(String.valueOf(todayWeatherBean.high), String.valueOf(todayWeatherBean.low)));
            }

            if (tomorrowWeatherBean != null) {
                int type = tomorrowWeatherBean.getWeatherType(true);
                String desc = tomorrowWeatherBean.getWeatherDesc(true);
                int resId = WeathersBean.getWeatherIconIdPosition(type, desc, true);
                views.setImageViewResource(R.id.weather_tom_type_img, WeathersBean.WeatherIcon[resId]);
                views.setTextViewText(R.id.weather_tom_temp_txt, WeathersBean.getTemperatureRangeSimpleText(String.valueOf(tomorrowWeatherBean.high), String.valueOf(tomorrowWeatherBean.low)));
            }

            if (afterTomorrowWeatherBean != null) {
                //后天
                int type = afterTomorrowWeatherBean.getWeatherType(true);
                String desc = afterTomorrowWeatherBean.getWeatherDesc(true);
                int resId = WeathersBean.getWeatherIconIdPosition(type, desc, true);
                views.setImageViewResource(R.id.weather_after_type_img, WeathersBean.WeatherIcon[resId]);
                views.setTextViewText(R.id.weather_after_temp_txt, WeathersBean.getTemperatureRangeSimpleText(String.valueOf(afterTomorrowWeatherBean.high), String.valueOf(afterTomorrowWeatherBean.low)));
                // Only the day-after row gets a date label, built from that day's date.
                views.setTextViewText(R.id.weather_after_type_txt, DateUtils.getDateTypeText(afterTomorrowWeatherBean.date));
            }

            Intent temp = new Intent(context, SplashActivity.class);
            temp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The time-based action makes each intent distinct, so PendingIntent.getActivity with
            // request code 0 does not hand back a PendingIntent made earlier for an equal intent.
            temp.setAction("action_weather_" + System.currentTimeMillis());
            PendingIntent pi = PendingIntent.getActivity(context, 0, temp, 0);
            views.setOnClickPendingIntent(R.id.weather_content_layout, pi);

            awMgr.updateAppWidget(appId, views);
        }
        // A render schedules the next alarm, and so does a failed fetch; the empty path sets none.
        scheduleRefresh(context);
    }

    public void cancelRefresh(Context c) {
        try {
            //取消定时器
            AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
            // The action and request code match those in scheduleRefresh, so this PendingIntent
            // matches the scheduled one and cancel removes it.
            Intent i = IntentHelper.createPackageIntent(c, "cn.lannenia.weather.WEATHER.WIDGET.REFRESH");
            PendingIntent pi = PendingIntent.getBroadcast(c, 0, i, 0);
            am.cancel(pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scheduleRefresh(Context c) {
        //给widget注册下次刷新时的定时器
        try {
            // Any earlier alarm is cleared first, so at most one refresh is pending.
            cancelRefresh(c);
            AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
            Intent i = IntentHelper.createPackageIntent(c, "cn.lannenia.weather.WEATHER.WIDGET.REFRESH");
            PendingIntent pi = PendingIntent.getBroadcast(c, 0, i, 0);
            //对齐到下一个整5分钟
            long refreshTime = 300000L - (System.currentTimeMillis() % 300000L);
            // The offset is taken from wall-clock time but added to the elapsed-realtime clock.
            // Example: if the current time is 120000 ms past a five-minute multiple, refreshTime
            // is 180000 ms, and the alarm fires three minutes from now.
            long triggerAtMillis = SystemClock.elapsedRealtime() + refreshTime;
            setAlarmExact(am, AlarmManager.ELAPSED_REALTIME, triggerAtMillis, pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For update broadcasts that carry widget ids, super.onReceive dispatches onUpdate. Such a
        // broadcast therefore reaches updateWidgets through onUpdate (cached data) and again below
        // with a forced fetch.
        super.onReceive(context, intent);

        if (intent == null || context == null) {
            return;
        }

        // When no instance is placed, a pending refresh alarm ends here without setting another
        // one.
        if (!hasWidgets(context)) {
            return;
        }

        String action = intent.getAction();

        if (StringUtils.isEqual(action, AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            updateWidgets(context, true);
        } else if (StringUtils.isEqual(action, "cn.lannenia.weather.WEATHER.WIDGET.REFRESH")) {
            updateWidgets(context, false);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager awMgr, int[] ids) {
        // The ids argument is not used; updateWidgets redraws every instance found through
        // AppWidgetManager.
        updateWidgets(context, false);
    }

    @Override
    public void onEnabled(Context context) {

    }

    /**
     * Nothing runs on removal of the last instance; a refresh alarm still pending is stopped by
     * the hasWidgets check in onReceive.
     */
    @Override
    public void onDisabled(Context context) {

    }
}
