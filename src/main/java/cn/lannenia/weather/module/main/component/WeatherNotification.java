/*
 * Builds and posts a weather notification whose custom views show the current city's observed
 * conditions and a short forecast. show hands the result of buildNotification to
 * NotificationHelper under the fixed id -0x1111. buildNotification builds two custom views from
 * one layout and fills them from the weather CityManager holds for WeatherRepository's current
 * city key. A tap on the notification opens SplashActivity with push extras. With no city key or
 * no cached data, the views are left unfilled and only the title and text come from resources.
 */
package cn.lannenia.weather.module.main.component;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.main.ui.SplashActivity;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherMetaBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherObserveBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.weather.push.NotificationHelper;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.repository.WeatherRepository;

public class WeatherNotification {
    /**
     * A null context posts nothing.
     */
    public static void show( Context context ) {
        if ( context == null ) {
            return;
        }
        NotificationHelper.showNotification(context, -0x1111, buildNotification(context));
    }

    /**
     * Returns null for a null context. Otherwise it builds a notification, filled with weather
     * only when data is cached.
     */
    public static Notification buildNotification( Context context ) {
        if ( context == null ) {
            return null;
        }
        // Both views come from the same layout. bigContentView is passed as the custom content
        // view and gets only the observed conditions. expandedView is passed to setContent and
        // setCustomBigContentView and also gets the forecast.
        RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.layout_weather_notification_huawei );
        RemoteViews bigContentView = new RemoteViews(context.getPackageName(), R.layout.layout_weather_notification_huawei );

        NotificationCompat.Builder builder = NotificationHelper.createBuilder( context,
                "channel_notice_bar_weather", "天气" ).setSmallIcon( R.mipmap.ic_launcher )
                .setContentTitle( context.getString(R.string.app_name) )
                .setContentText( context.getString(R.string.app_notification_context) );
        builder.setOngoing(false).setVisibility( NotificationCompat.VISIBILITY_PUBLIC ).setPriority( NotificationCompat.PRIORITY_LOW )
                .setColor(Color.WHITE).setContent(expandedView).setCustomContentView( bigContentView ).setCustomBigContentView( expandedView );
        // DecoratedCustomViewStyle keeps the system header and actions around the custom views.
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        String cityKey = WeatherRepository.getCurrentCityKey();
        // An empty city key or no cached weather skips all binding.
        if ( !StringUtils.isEmpty(cityKey) ) {
            WeathersBean weathersBean = CityManager.getInstance().getWeathers( cityKey );
            if (weathersBean!=null){
                bindObserveInfo(expandedView,weathersBean);
                bindObserveInfo(bigContentView,weathersBean);
                bindForecast(expandedView,weathersBean);
            }
        }
        Intent intent = new Intent(context,SplashActivity.class);
        intent.putExtra( "pushType", "channel_notice_bar_weather" );
        intent.putExtra("push", true);
        intent.setAction("notification_weather");
        // NEW_TASK allows the activity to start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent with
        // request code 0, so the latest extras are delivered.
        builder.setContentIntent(PendingIntent.getActivity( context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        return builder.build();
    }

    /**
     * Fills today, tomorrow and a third day into the expanded view; tomorrow and the third day are
     * looked up relative to todayWeather. For each day present, the day-or-night flag chooses the
     * type and description passed to getWeatherIconIdPosition, whose result indexes
     * WeathersBean.WeatherIcon. The high and low are turned into strings for
     * getTemperatureRangeText. A missing day leaves its views untouched.
     */
    private static void bindForecast( RemoteViews expandedView, WeathersBean weathersBean ) {
        WeatherBean todayWeather = weathersBean.getTodayWeather();
        boolean isFloatDayDateOrNight = WeathersBean.checkIsDateOrNight(todayWeather);
        if ( todayWeather != null ) {
            expandedView.setImageViewResource( R.id.today_weather_img,
                    WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition( todayWeather.getWeatherType( isFloatDayDateOrNight ),
                            todayWeather.getWeatherDesc( isFloatDayDateOrNight ), isFloatDayDateOrNight )] );
            expandedView.setTextViewText( R.id.today_temp_rang_txt, WeathersBean.getTemperatureRangeText( String.valueOf( todayWeather.high ), String.valueOf( todayWeather.low ) ) );
        }
        WeatherBean tomorrow = weathersBean.getTomorrowWeather( todayWeather );
        boolean isFloatTomorrowDateOrNight = WeathersBean.checkIsDateOrNight( tomorrow );
        if ( tomorrow != null ) {
            expandedView.setImageViewResource( R.id.tomorrow_weather_img,
                    WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition( tomorrow.getWeatherType( isFloatTomorrowDateOrNight ),
                            tomorrow.getWeatherDesc( isFloatTomorrowDateOrNight ), isFloatTomorrowDateOrNight )] );
            expandedView.setTextViewText( R.id.tomorrow_temp_rang_txt, WeathersBean.getTemperatureRangeText( String.valueOf( tomorrow.high ), String.valueOf( tomorrow.low ) ) );
        }

        WeatherBean afterTomorrowWeather = weathersBean.getAfterTomorrowWeather( todayWeather );
        boolean isFloatAfterTomorrowDayDateOrNight = WeathersBean.checkIsDateOrNight( afterTomorrowWeather );
        if ( afterTomorrowWeather != null ) {
            // Only the third slot sets a label, taken from DateUtils.getDateTypeText on that day's
            // date.
            expandedView.setTextViewText( R.id.date_type_txt, DateUtils.getDateTypeText( afterTomorrowWeather.date ) );
            expandedView.setImageViewResource( R.id.date_weather_img,
                    WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition( afterTomorrowWeather.getWeatherType( isFloatAfterTomorrowDayDateOrNight ),
                            afterTomorrowWeather.getWeatherDesc( isFloatAfterTomorrowDayDateOrNight ), isFloatAfterTomorrowDayDateOrNight )]);
            expandedView.setTextViewText( R.id.date_temp_rang_txt, WeathersBean.getTemperatureRangeText( String.valueOf( afterTomorrowWeather.high ), String.valueOf( afterTomorrowWeather.low ) ) );
        }
    }

    /**
     * Binds the city name, observed temperature, weather text, tip and AQI into one view; each
     * group is skipped when its part of the bean is null.
     */
    private static void bindObserveInfo( RemoteViews remoteViews, WeathersBean weathersBean ) {
        WeatherMetaBean metaBean = weathersBean.meta;
        if ( metaBean != null ) {
            remoteViews.setTextViewText(R.id.location_txt, metaBean.city);
        }

        WeatherObserveBean observe = weathersBean.observe;
        if ( observe != null ) {
            // Formatted with CityManager.appContext rather than the context passed to
            // buildNotification.
            remoteViews.setTextViewText(R.id.temperature_txt, CityManager.appContext.getString( R.string.weather_temp_str, String.valueOf( observe.temp ) ));
            remoteViews.setTextViewText(R.id.weather_txt, weathersBean.observe.wthr);
            remoteViews.setTextViewText(R.id.weather_tips_txt, weathersBean.observe.tg_tip);
        }

        // When evn is present, the AQI text shows aqi_level_full_name, a space and aqi, and the
        // icon comes from aqi_level. Otherwise both views are made INVISIBLE, which hides them but
        // keeps their space in the layout.
        if (weathersBean.evn != null) {
            remoteViews.setViewVisibility(R.id.aqi_txt,View.VISIBLE);
            remoteViews.setViewVisibility(R.id.aqi_img,View.VISIBLE);
            remoteViews.setTextViewText(R.id.aqi_txt, weathersBean.evn.aqi_level_full_name + " " + weathersBean.evn.aqi);
            remoteViews.setImageViewResource(R.id.aqi_img, WeathersBean.getWeatherEnvAqiImg(weathersBean.evn.aqi_level));
        } else {
            remoteViews.setViewVisibility(R.id.aqi_txt,View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.aqi_img,View.INVISIBLE);
        }
    }
}
