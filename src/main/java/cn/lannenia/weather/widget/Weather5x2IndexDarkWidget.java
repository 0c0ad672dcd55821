/*
 * Drives a dark 5x2 home-screen widget that shows the current city's name and four weather index
 * entries, each with a title, a short value and a remotely loaded icon. Broadcasts and onUpdate go
 * through updateWidget, which loads the current city into the cityBean field and then draws cached
 * weather, fetches fresh weather through WeatherRepository, or shows an empty state. A drawn
 * update and every failed fetch end in scheduleRefresh, which replaces one alarm so the refresh
 * broadcast returns at the next five-minute boundary. Icons arrive through callbacks, and each one
 * pushes the whole layout again for its widget id.
 */
package cn.lannenia.weather.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.image.ImageOptions;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.main.ui.SplashActivity;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherIndexBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.drawing.DrawableTarget;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.toast.ToastUtil;
import cn.lannenia.wlweather.utils.StringUtils;

public class Weather5x2IndexDarkWidget extends AppWidgetProvider {
    /**
     * City found by the latest updateWidget call and read afterwards by fetchWeather, so
     * updateWidget has to run first or fetchWeather falls back to the add-city state.
     */
    private CityBean cityBean;

    /**
     * super.onReceive runs first, so AppWidgetProvider still routes the standard update action to
     * onUpdate; that action then takes the non-forced path there and also forces a fetch here. The
     * periodic refresh action reuses cached weather when present, and the index refresh action
     * forces a fetch and shows a success toast.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent == null || context == null) {
            return;
        }
        // With no placed instance the broadcast is ignored, so nothing re-arms the refresh alarm
        // and periodic refreshing stops.
        if (!hasWidgets(context)) {
            return;
        }
        String action = intent.getAction();
        if (StringUtils.isEqual(action, AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            updateWidget(context, true, false);
        } else if (StringUtils.isEqual(action, "cn.lannenia.weather.WEATHER.WIDGET.REFRESH")) {
            updateWidget(context, false, false);
        } else if (StringUtils.isEqual(action, "cn.lannenia.weather.WEATHER.WIDGET.INDEX.REFRESH")) {
            updateWidget(context, true, true);
        }
    }

    /**
     * Host-driven update; takes the non-forced path, so cached weather is reused when present.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidget(context, false, false);
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }

    /**
     * Counts placed instances of this provider; if the lookup throws, the error is logged and true
     * is returned so the update still goes ahead.
     */
    private boolean hasWidgets(Context context) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Weather5x2IndexDarkWidget.class));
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
    private void updateWidget(final Context context, boolean force, boolean needToast) {
        // Picks one of three outcomes: no city or an empty city key shows the add-city text; a
        // forced call or a city without cached weathers fetches from the network; otherwise the
        // cached weathers are drawn. For example, a periodic refresh with cached data draws it
        // without any request.
        final String cityKey = WeatherRepository.getCurrentCityKey();
        cityBean = CityManager.getInstance().findCity(cityKey);
        if (cityBean == null || StringUtils.isEmpty(cityBean.cityKey)) {
            showEmptyState(context, context.getString(R.string.widget_add_city));
        } else if (force) {
            fetchWeather(context, needToast);
        } else if (cityBean.weathersBean == null) {
            fetchWeather(context, needToast);
        } else {
            updateViews(context, cityBean.weathersBean, true);
        }
    }

    /**
     * Repeats the city check because it reads the cityBean field rather than a parameter.
     */
    private void fetchWeather(final Context context, final boolean needToast) {
        if (cityBean == null || StringUtils.isEmpty(cityBean.cityKey)) {
            showEmptyState(context, context.getString(R.string.widget_add_city));
            return;
        }
        WeatherRepository repository = new WeatherRepository();
        repository.fetchWeathers(cityBean.cityKey, cityBean.longitude, cityBean.latitude, new DataCallback<WeathersBean>() {
            // Error, network error and failure all show the error-city text and still schedule the
            // next refresh, so the widget tries again at the following five-minute boundary.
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

            // updateViews schedules the next refresh itself; the toast appears only for the index
            // refresh action, the only caller that passes needToast as true.
            @Override
            public void onSuccess(WeathersBean weathersBean) {
                updateViews(context, weathersBean, false);
                if (needToast) {
                    ToastUtil.getInstance().showCachedResource(context, R.string.widget_update_success);
                }
            }
        });
    }

    /**
     * Uses setExactAndAllowWhileIdle on Android M and later so the alarm can fire in idle mode;
     * below M it tries setExact and, if that throws, falls back to the inexact set. Any other
     * exception is printed and no alarm is set.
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
     * Draws the empty layout on every placed instance with the given text and makes it open
     * SplashActivity on tap; with no placed instances the loop does nothing.
     */
    private void showEmptyState(final Context context, String text) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, Weather5x2IndexDarkWidget.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);

        for (int appWidgetId : appWidgetIds) {
            RemoteViews views =
                    new RemoteViews(context.getPackageName(), R.layout.widget_weather_index_5x2_dark);
            views.setTextViewText(R.id.weather_empty_txt, text);
            views.setViewVisibility(R.id.weather_empty_layout, View.VISIBLE);
            views.setViewVisibility(R.id.weather_content_layout, View.INVISIBLE);

            Intent clickIntent = new Intent(context, SplashActivity.class);
            PendingIntent clickPI = PendingIntent.getActivity(context, 0, clickIntent, 0);
            views.setOnClickPendingIntent(R.id.weather_empty_layout, clickPI);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Builds a fresh layout per widget id, then schedules the next refresh once after the loop. A
     * null weathers value shows the add-city text and returns before any scheduling.
     */
    private void updateViews(final Context context, WeathersBean weathersBean, boolean isAutoRefresh) {
        if (weathersBean == null) {
            showEmptyState(context, context.getString(R.string.widget_add_city));
            return;
        }
        // The index rows read positions 0 to 3, so the index views are drawn only with at least
        // four entries; with exactly three, get(3) would throw.
        boolean hasIndex = false;
        if (weathersBean.indexes != null && weathersBean.indexes.size() >= 4) {
            hasIndex = true;
        }
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, Weather5x2IndexDarkWidget.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);

        for (int appWidgetId : appWidgetIds) {
            final RemoteViews views =
                    new RemoteViews(context.getPackageName(), R.layout.widget_weather_index_5x2_dark);

            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_rotate_image);

            // Every id gets the view, since updateAppWidget replaces the whole layout.
            // removeAllViews runs first so that refresh_layout holds a single child.
            views.removeAllViews(R.id.refresh_layout);
            views.addView(R.id.refresh_layout, remoteView);
            // With a null meta the city text keeps its layout default.
            if (weathersBean.meta != null) {
                views.setTextViewText(R.id.weather_index_city_txt, weathersBean.meta.city);
            }
            views.setViewVisibility(R.id.weather_empty_layout, View.INVISIBLE);
            views.setViewVisibility(R.id.weather_content_layout, View.VISIBLE);
            if (hasIndex) {
                views.setViewVisibility(R.id.weather_index_refresh_img, View.VISIBLE);
                views.setViewVisibility(R.id.weather_index_first_layout, View.VISIBLE);
                views.setViewVisibility(R.id.weather_index_second_layout, View.VISIBLE);
                // One scale option object is shared by the four icon loads below; both of its
                // arguments are the default life icon.
                ImageOptions.ScaleOptions scaleOptions = new ImageOptions.ScaleOptions(R.drawable.ic_life_icon_default, R.drawable.ic_life_icon_default);

                // Each of the four entries follows the same pattern: a null entry keeps the
                // layout's default text, and an icon is requested only when ext and its icon
                // string are present.
                WeatherIndexBean firstIndex = weathersBean.indexes.get(0);
                if (firstIndex != null) {
                    views.setTextViewText(R.id.weather_index_first_title_txt, firstIndex.name);
                    views.setTextViewText(R.id.weather_index_first_desc_txt, firstIndex.short_value);
                    if (firstIndex.ext != null && !StringUtils.isEmpty(firstIndex.ext.icon)) {
                        // Whenever the loader delivers the drawable, the callback sets the bitmap
                        // on the shared final views object and pushes the whole layout again for
                        // the appWidgetId captured from this iteration.
                        ImageLoader.getInstance().loadDrawable(context, firstIndex.ext.icon, scaleOptions, new DrawableTarget() {
                            @Override
                            public void setDrawable(Drawable drawable) {
                                try {
                                    // Only bitmap drawables can be shown this way; any other
                                    // drawable type fails the cast and is logged, leaving the
                                    // previous image.
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    views.setImageViewBitmap(R.id.weather_index_first_img, bitmapDrawable.getBitmap());
                                    appWidgetManager.updateAppWidget(appWidgetId, views);
                                } catch (Exception e) {
                                    Logger.error(e.getMessage());
                                }

                            }
                        });
                    }
                }
                WeatherIndexBean secondIndex = weathersBean.indexes.get(1);
                if (secondIndex != null) {
                    views.setTextViewText(R.id.weather_index_sec_title_txt, secondIndex.name);
                    views.setTextViewText(R.id.weather_index_sec_desc_txt, secondIndex.short_value);
                    if (secondIndex.ext != null && !StringUtils.isEmpty(secondIndex.ext.icon)) {
                        ImageLoader.getInstance().loadDrawable(context, secondIndex.ext.icon, scaleOptions, new DrawableTarget() {
                            @Override
                            public void setDrawable(Drawable drawable) {
                                try {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    views.setImageViewBitmap(R.id.weather_index_sec_img, bitmapDrawable.getBitmap());
                                    appWidgetManager.updateAppWidget(appWidgetId, views);
                                } catch (Exception e) {
                                    Logger.error(e.getMessage());
                                }

                            }
                        });
                    }
                }
                WeatherIndexBean thirdIndex = weathersBean.indexes.get(2);
                if (thirdIndex != null) {
                    views.setTextViewText(R.id.weather_index_third_title_txt, thirdIndex.name);
                    views.setTextViewText(R.id.weather_index_third_desc_txt, thirdIndex.short_value);
                    if (thirdIndex.ext != null && !StringUtils.isEmpty(thirdIndex.ext.icon)) {
                        ImageLoader.getInstance().loadDrawable(context, thirdIndex.ext.icon, scaleOptions, new DrawableTarget() {
                            @Override
                            public void setDrawable(Drawable drawable) {
                                try {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    views.setImageViewBitmap(R.id.weather_index_third_img, bitmapDrawable.getBitmap());
                                    appWidgetManager.updateAppWidget(appWidgetId, views);
                                } catch (Exception e) {
                                    Logger.error(e.getMessage());
                                }

                            }
                        });
                    }
                }
                WeatherIndexBean forthIndex = weathersBean.indexes.get(3);
                if (forthIndex != null) {
                    views.setTextViewText(R.id.weather_index_forth_title_txt, forthIndex.name);
                    views.setTextViewText(R.id.weather_index_forth_desc_txt, forthIndex.short_value);
                    if (forthIndex.ext != null && !StringUtils.isEmpty(forthIndex.ext.icon)) {
                        ImageLoader.getInstance().loadDrawable(context, forthIndex.ext.icon, scaleOptions, new DrawableTarget() {
                            @Override
                            public void setDrawable(Drawable drawable) {
                                try {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    views.setImageViewBitmap(R.id.weather_index_forth_img, bitmapDrawable.getBitmap());
                                    appWidgetManager.updateAppWidget(appWidgetId, views);
                                } catch (Exception e) {
                                    Logger.error(e.getMessage());
                                }

                            }
                        });
                    }
                }

            } else {
                // Without four indexes the refresh button and both index rows are hidden.
                views.setViewVisibility(R.id.weather_index_refresh_img, View.INVISIBLE);
                views.setViewVisibility(R.id.weather_index_first_layout, View.INVISIBLE);
                views.setViewVisibility(R.id.weather_index_second_layout, View.INVISIBLE);
            }

            Intent clickIntent =
                    new Intent(context, SplashActivity.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A time-stamped action makes this Intent differ from earlier ones, so
            // PendingIntent.getActivity with flags 0 creates a new PendingIntent rather than
            // returning an existing matching one.
            clickIntent.setAction("action_weather_" + System.currentTimeMillis());
            PendingIntent clickPI = PendingIntent.getActivity(context, 0, clickIntent, 0);
            views.setOnClickPendingIntent(R.id.weather_content_layout, clickPI);

            // The refresh button launches OnePixelActivity with extra_type set to the same index
            // refresh action string that onReceive handles as a forced fetch with a toast.
            Intent widgetClickIntent =
                    new Intent(context, OnePixelActivity.class);
            widgetClickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            widgetClickIntent.putExtra("extra_type", "cn.lannenia.weather.WEATHER.WIDGET.INDEX.REFRESH");
            PendingIntent widgetClickPI = PendingIntent.getActivity(context, 0, widgetClickIntent, 0);
            views.setOnClickPendingIntent(R.id.weather_index_refresh_img, widgetClickPI);
            // Pushes the full layout for this id; icon callbacks push it again as each bitmap
            // arrives.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

        scheduleRefresh(context);
    }

    /**
     * 取消定时刷新
     */
    public void cancelRefresh(Context context) {
        // Builds the refresh PendingIntent the same way scheduleRefresh does, so AlarmManager
        // matches it and drops the pending alarm; failures are only printed.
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
            // Cancelling first leaves at most one pending refresh alarm, however many paths
            // schedule one.
            cancelRefresh(context);
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = IntentHelper.createPackageIntent(context, "cn.lannenia.weather.WEATHER.WIDGET.REFRESH");
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            // 对齐到下一个整5分钟
            long wakeupTime = SystemClock.elapsedRealtime() + (1000 * 5 * 60 - System.currentTimeMillis() % (1000 * 5 * 60));
            // wakeupTime adds to the elapsed-realtime clock the time left until the next multiple
            // of five minutes on the wall clock. For example, 120000 ms past a boundary gives
            // 300000 - 120000 = 180000 ms, three minutes ahead; exactly on a boundary gives the
            // full 300000 ms, never zero. ELAPSED_REALTIME does not wake the device, so a refresh
            // due during sleep waits until it wakes.
            setAlarm(alarmMgr, AlarmManager.ELAPSED_REALTIME, wakeupTime, pIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
