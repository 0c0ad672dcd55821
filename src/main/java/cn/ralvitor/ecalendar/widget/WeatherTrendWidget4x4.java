/*
 * Drives a home-screen app widget that shows the city, a lunar date, current weather, air quality
 * or a warning, and a six-day forecast with a temperature trend chart drawn into a bitmap.
 * onReceive sorts incoming broadcasts. Most of them call loadWeatherData, which records today's
 * date and the city and then starts WeatherLoadThread. loadWeather fills the text and icon fields,
 * picking network or cached data, and posts result codes to messageHandler. updateWidgets reads
 * those same fields to build one RemoteViews per widget id and caches the chart in trendBitmap
 * between calls. The stored `context` and `nongLiManager` fields must be set by onReceive and
 * loadWeatherData before getAqiLevel, loadWeather or getLunarDateText run.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.AppState;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bean.TemperatureBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.WeatherIconUtil;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.BitmapLoader;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.weather.TemperatureView;
import cn.ralvitor.ecalendar.weather.WeatherDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * State is kept in instance fields. loadWeather writes the display fields below and updateWidgets
 * reads them, so a redraw shows whatever the most recent load left behind.
 */
public class WeatherTrendWidget4x4 extends AppWidgetProvider {
    /**
     * Created again at the start of each updateWidgets call and reused for every widget id in that
     * call.
     */
    private RemoteViews remoteViews = null;

    /**
     * Obtained lazily by several methods. It stores one config string per widget under the key
     * "widget" plus the widget id.
     */
    private AlarmHelper widgetSettings;

    /**
     * Set on each onReceive. getAqiLevel, loadWeather and updateWidgets' helpers that use
     * `this.context` depend on it being non-null.
     */
    Context context;
    String cityName = "";

    SettingsManager cityManager;

    /**
     * Created in loadWeatherData. getLunarDateText dereferences it, so a redraw needs a prior
     * loadWeatherData call.
     */
    private CnNongLiManager nongLiManager;

    private int currentYear;

    private int currentMonth;

    private int currentDay;
    /**
     * Display strings start empty. loadWeather replaces them, and the warning fields change only
     * when an alarm is present, so an old warning stays until another alarm replaces it.
     */
    private String airQuality = "";
    private String warningText = "";
    private String warningImageUrl = "";
    private String weatherText = "";
    private String currentTemp = "";
    private String pm25Text = "";
    private String pm10Text = "";
    private int weatherIconRes = 0;
    /**
     * Stays null until loadWeather succeeds. updateWidgets substitutes a new WeathersBean when it
     * is still null.
     */
    private WeathersBean weathers = null;

    Bitmap bgBitmap;

    /**
     * Cached trend chart. updateWidgets draws it only when it is null or recycled. The
     * APPWIDGET_UPDATE and APPWIDGET_DISABLED branches recycle and clear it, which forces the next
     * redraw.
     */
    Bitmap trendBitmap;

    Uri imageUri = null;
    /**
     * Five parallel arrays of six view ids. Index i is forecast column i, and the forecast loop
     * stops at six so every index stays in range.
     */
    private int[] weekTextIds = new int[]{R.id.week1, R.id.week2, R.id.week3, R.id.week4, R.id.week5, R.id.week6};
    private int[] dayIconIds = new int[]{R.id.img_dayweather1, R.id.img_dayweather2, R.id.img_dayweather3, R.id.img_dayweather4, R.id.img_dayweather5, R.id.img_dayweather6};
    private int[] dayWeatherIds = new int[]{R.id.dayweather1, R.id.dayweather2, R.id.dayweather3, R.id.dayweather4, R.id.dayweather5, R.id.dayweather6};
    private int[] nightIconIds = new int[]{R.id.img_nightweather1, R.id.img_nightweather2, R.id.img_nightweather3, R.id.img_nightweather4, R.id.img_nightweather5, R.id.img_nightweather6};
    private int[] nightWeatherIds = new int[]{R.id.nightweather1, R.id.nightweather2, R.id.nightweather3, R.id.nightweather4, R.id.nightweather5, R.id.nightweather6};
    /**
     * Set only by the REFRESH action. While true, loadWeather fetches from the network and reports
     * the outcome with msgRefreshSucceeded, msgFetchError or msgNoNetwork.
     */
    boolean isManualRefresh = false;
    /**
     * These codes go to `messageHandler`. WidgetMessageHandler reads them by value (1-4 redraw,
     * 5, 6, 7 toast), so a renumbered constant must be changed there as well.
     */
    private final int msgWeatherUpdated = 1;
    private final int msgBitmapReady = 2;
    private final int msgTrendRedrawn = 3;
    private final int msgDataRefreshed = 4;
    private final int msgRefreshSucceeded = 5;
    private final int msgFetchError = 6;
    private final int msgNoNetwork = 7;
    Handler messageHandler = new WidgetMessageHandler(this);

    /**
     * Opens WidgetDialog only when the settings helper asks for it. The action carries the current
     * time, so every intent built here differs from the previous one.
     */
    private synchronized void showWidgetDialogIfNeeded(Context context) {
        if (this.widgetSettings == null) {
            this.widgetSettings = AlarmHelper.getInstance(context);
        }
        if (this.widgetSettings.shouldShowWidgetDialog()) {
            Intent i = new Intent(context, WidgetDialog.class);
            i.setAction("widgetdialog" + System.currentTimeMillis());
            // Starting an activity from a receiver context requires FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Context appContext = context.getApplicationContext();
        String action = intent.getAction();
        if (action.equals("android.appwidget.action.APPWIDGET_DELETED")) {
            // The widget id extra is read as an Object and converted through its string form, so a
            // missing extra would fail here before any cleanup.
            int appWidgetId = Integer.valueOf(intent.getExtras().get("appWidgetId").toString());
            if (widgetSettings == null) {
                widgetSettings = AlarmHelper.getInstance(context);
            }
            // Drops the stored background config of the deleted instance, so a new instance with
            // the same id starts from the default "00".
            widgetSettings.remove("widget" + appWidgetId);
        } else if (action.equals("android.appwidget.action.APPWIDGET_DISABLED")) {
            // Removes at most one of the two chart files: the first if it exists, otherwise the
            // second.
            File trendFile1 = new File(AppConstants.dataDir + "wdathertrend1.png");
            File trendFile2 = new File(AppConstants.dataDir + "wdathertrend2.png");
            if (trendFile1.exists()) {
                trendFile1.delete();
            } else if (trendFile2.exists()) {
                trendFile2.delete();
            }
            if (this.trendBitmap != null) {
                this.trendBitmap.recycle();
                this.trendBitmap = null;
            }
            if (bgBitmap != null) {
                bgBitmap.recycle();
                bgBitmap = null;
            }
        }
        // Widget ids are looked up for this provider class only. An empty array means nothing is
        // left to draw.
        int[] ids = AppWidgetManager.getInstance(appContext).getAppWidgetIds(new ComponentName(appContext, WeatherTrendWidget4x4.class));
        if (ids.length <= 0) {
            return;
        }
        // A system update discards the cached chart and its file, so the next redraw builds the
        // chart from fresh data.
        if (action.equals("android.appwidget.action.APPWIDGET_UPDATE")) {
            File trendFile1 = new File(AppConstants.dataDir + "wdathertrend1.png");
            File trendFile2 = new File(AppConstants.dataDir + "wdathertrend2.png");
            if (trendFile1.exists()) {
                trendFile1.delete();
            } else if (trendFile2.exists()) {
                trendFile2.delete();
            }
            if (this.trendBitmap != null) {
                this.trendBitmap.recycle();
                this.trendBitmap = null;
            }
            if (bgBitmap != null) {
                bgBitmap.recycle();
                bgBitmap = null;
            }
            loadWeatherData(appContext);
            return;
        } else if (action.equals("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.UPDATE")) {
            loadWeatherData(appContext);
            showWidgetDialogIfNeeded(context);
            return;
        } else if (action.equals("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE") || action.equals("android.intent.action.DATE_CHANGED") || action.equals("cn.ralvitor.ecalendar.longshi_ACTION_ETOUCH_WIDGET_SCREEN_ON") || action.equals("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_TimeChanged")) {
            loadWeatherData(appContext);
            return;
        } else if (action.equals("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.CHANGE")) {
            AppState.widgetCityChanged = true;
            startFetchTask();
            return;
        } else if (action.equals("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.REFRESH")) {
            isManualRefresh = true;
            loadWeatherData(appContext);
            return;
        } else {
            return;
        }
    }

    /**
     * Parses the legacy string SDK field. A non-numeric value gives 0, which updateWidgets then
     * treats as a platform older than Ice Cream Sandwich.
     */
    private int getSdkVersion() {
        try {
            return Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Runs on the broadcast thread and only prepares state. Year, month, day and city are captured
     * here, and the weather work is handed to WeatherLoadThread with this provider.
     */
    private synchronized void loadWeatherData(Context context) {
        Calendar today = Calendar.getInstance();
        // MONTH is zero-based, hence the +1, so `currentMonth` is 1..12.
        this.currentYear = today.get(Calendar.YEAR);
        this.currentMonth = today.get(Calendar.MONTH) + 1;
        this.currentDay = today.get(Calendar.DAY_OF_MONTH);
        if (cityManager == null) {
            cityManager = SettingsManager.getInstance(context);
        }
        cityName = cityManager.getCityName();
        nongLiManager = new CnNongLiManager();
        new WeatherLoadThread(WeatherTrendWidget4x4.this).start();
    }

    /**
     * Maps an AQI string to a bracketed level label from a six-entry string array. For example,
     * "75" falls in 51..100 and gives "[" + levels[1] + "]". A value above 500 matches no branch
     * and gives "[]". Any value up to 50, including negatives, gives levels[0]. Text that doesn't
     * parse as an integer gives "".
     */
    private String getAqiLevel(String aqi) {
        int aqiVal;
        try {
            aqiVal = Integer.parseInt(aqi);
        } catch (Exception e) {
            return "";
        }
        StringBuffer level = new StringBuffer();
        level.append("[");
        String[] levels = context.getResources().getStringArray(R.array.weather_enviroment_level);
        if (aqiVal <= 50) {
            level.append(levels[0]);
        } else if (aqiVal > 50 && aqiVal <= 100) {
            level.append(levels[1]);
        } else if (aqiVal > 100 && aqiVal <= 150) {
            level.append(levels[2]);
        } else if (aqiVal > 150 && aqiVal <= 200) {
            level.append(levels[3]);
        } else if (aqiVal > 200 && aqiVal <= 300) {
            level.append(levels[4]);
        } else if (aqiVal > 300 && aqiVal <= 500) {
            level.append(levels[5]);
        }
        level.append("]");
        return level.toString();
    }

    /**
     * Returns the display width and the height minus 14 dip units. Only the width is used, to size
     * the trend chart.
     */
    private int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels - CalendarUtils.getDipUnit(context) * 14};
    }

    /**
     * Builds and pushes the full widget view for every instance of this provider, using the fields
     * filled by loadWeather and loadWeatherData.
     */
    public void updateWidgets(Context context) {
        this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weathertrendwidget4x4);
        if (widgetSettings == null) {
            widgetSettings = AlarmHelper.getInstance(context);
        }
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WeatherTrendWidget4x4.class));
        // `updateAppWidget` is called with each id, so each pass sets the views of its own
        // instance only.
        for (int i = 0; i < appWidgetIds.length; i++) {
            String config = widgetSettings.getString("widget" + appWidgetIds[i]);
            if (!TextUtils.isEmpty(config)) {
                // First character selects the background style, the rest is an alpha value 0-255
                int alpha;
                String style = config.substring(0, 1);
                String alphaStr = "";
                if (config.length() > 1) {
                    alphaStr = config.substring(1, config.length());
                }
                try {
                    alpha = (Integer.valueOf(alphaStr) * 100) / 255;
                } catch (Exception e) {
                    alpha = 0;
                }
                // Style "0" uses the widget_w set and style "1" the widget_b set, in steps of ten:
                // 1..14 gives 1, 15..24 gives 2, up to 85..94 giving 9. Anything else non-zero,
                // such as 100 or a negative result, gives 10. Any other style sets no background
                // in this pass.
                if (style.equals("0")) {
                    if (alpha == 0) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_0);
                    } else if (alpha > 0 && alpha < 15) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_1);
                    } else if (14 < alpha && alpha < 25) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_2);
                    } else if (24 < alpha && alpha < 35) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_3);
                    } else if (34 < alpha && alpha < 45) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_4);
                    } else if (44 < alpha && alpha < 55) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_5);
                    } else if (54 < alpha && alpha < 65) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_6);
                    } else if (64 < alpha && alpha < 75) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_7);
                    } else if (74 < alpha && alpha < 85) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_8);
                    } else if (84 < alpha && alpha < 95) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_9);
                    } else {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_10);
                    }
                } else if (!style.equals("1")) {
                } else {
                    if (alpha == 0) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_0);
                    } else if (alpha > 0 && alpha < 15) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_1);
                    } else if (14 < alpha && alpha < 25) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_2);
                    } else if (24 < alpha && alpha < 35) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_3);
                    } else if (34 < alpha && alpha < 45) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_4);
                    } else if (44 < alpha && alpha < 55) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_5);
                    } else if (54 < alpha && alpha < 65) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_6);
                    } else if (64 < alpha && alpha < 75) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_7);
                    } else if (74 < alpha && alpha < 85) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_8);
                    } else if (84 < alpha && alpha < 95) {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_9);
                    } else {
                        this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_10);
                    }
                }
            } else {
                // A missing config gets the default background and is stored as "00", style 0 with
                // alpha 0.
                this.remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_0);
                widgetSettings.putString("widget" + appWidgetIds[i], "00");
            }
            this.remoteViews.setTextViewText(R.id.tv_wt_city, this.cityName);
            // The warning line shows the alarm text if there is one, otherwise the PM2.5 and PM10
            // pair. It is hidden when both are empty.
            if (TextUtils.isEmpty(warningText)) {
                if (TextUtils.isEmpty(pm25Text)) {
                    this.remoteViews.setViewVisibility(R.id.tv_wt_warning, View.GONE);
                } else {
                    this.remoteViews.setViewVisibility(R.id.tv_wt_warning, View.VISIBLE);
                    this.remoteViews.setTextViewText(R.id.tv_wt_warning, pm25Text + "   " + pm10Text);
                }
            } else {
                this.remoteViews.setViewVisibility(R.id.tv_wt_warning, View.VISIBLE);
                this.remoteViews.setTextViewText(R.id.tv_wt_warning, warningText);
            }
            this.remoteViews.setTextViewText(R.id.tv_wt_month, getLunarDateText(this.currentYear, this.currentMonth, this.currentDay));
            this.remoteViews.setTextViewText(R.id.tv_wt_curr_tmp, this.currentTemp);
            this.remoteViews.setTextViewText(R.id.tv_wt_weather_tmp, this.weatherText);
            this.remoteViews.setTextViewText(R.id.tv_wt_air, this.airQuality);
            this.remoteViews.setImageViewResource(R.id.img_wt_weather, this.weatherIconRes);
            if (TextUtils.isEmpty(warningImageUrl)) {
                this.remoteViews.setViewVisibility(R.id.iv_warning, View.GONE);
            } else {
                this.remoteViews.setViewVisibility(R.id.iv_warning, View.VISIBLE);
                // The warning icon is loaded from its URL through BitmapLoader with the app's
                // image cache directory, on the thread running updateWidgets.
                Bitmap warningBitmap = BitmapLoader.loadBitmap(warningImageUrl, AppConstants.imageCacheDir);
                this.remoteViews.setImageViewBitmap(R.id.iv_warning, warningBitmap);
            }
            ArrayList<TemperatureBean> temperatureList = new ArrayList<>();
            ArrayList<WeatherBean> weatherList = new ArrayList<>();
            if (this.weathers == null) {
                this.weathers = new WeathersBean();
            }
            weatherList.addAll(this.weathers.weatherList);
            // Columns are labelled relative to todayPosition. If it is 1, column 0 reads
            // "yesterday", column 1 "today", and later columns show weekday names taken from their
            // dates.
            int todayPosition = this.weathers.getTodayPosition();
            int yesterdayPosition = todayPosition - 1;
            int count = weatherList.size();
            String[] weekdayNames = context.getResources().getStringArray(R.array.zhouX);
            // At most six days are shown even if the list is longer, matching the six-entry id
            // arrays.
            for (int i3 = 0; i3 < count && i3 < 6; i3++) {
                WeatherBean weather = weatherList.get(i3);
                if (i3 == yesterdayPosition) {
                    this.remoteViews.setTextViewText(this.weekTextIds[i3], context.getResources().getString(R.string.yesterday));
                } else if (i3 == todayPosition) {
                    this.remoteViews.setTextViewText(this.weekTextIds[i3], context.getResources().getString(R.string.today));
                } else {
                    this.remoteViews.setTextViewText(this.weekTextIds[i3], getWeekdayName(weekdayNames, weatherList.get(i3).date));
                }
                this.remoteViews.setImageViewResource(this.dayIconIds[i3], WeatherIconUtil.iconResIds[WeatherIconUtil.getIconIndex(weather.dayicon, weather.daytype, true)]);
                String dayTypeText = weather.daytype;
                // Weather type text longer than five characters is cut to its first four plus an
                // ellipsis. Text of exactly five characters is kept whole.
                if (dayTypeText.length() > 5) {
                    dayTypeText = dayTypeText.substring(0, 4) + "…";
                }
                this.remoteViews.setTextViewText(this.dayWeatherIds[i3], dayTypeText);
                String nightTypeText = weather.nighttype;
                if (nightTypeText.length() > 5) {
                    nightTypeText = nightTypeText.substring(0, 4) + "…";
                }
                this.remoteViews.setTextViewText(this.nightWeatherIds[i3], nightTypeText);
                this.remoteViews.setImageViewResource(this.nightIconIds[i3], WeatherIconUtil.iconResIds[WeatherIconUtil.getIconIndex(weather.nighticon, weather.nighttype, false)]);
                TemperatureBean tempBean = new TemperatureBean();
                // Each column also feeds one TemperatureBean to the chart, with the day-of-month
                // label and the numeric high and low.
                tempBean.date = formatDayText(context, weather.date);
                String tempStr = CalendarUtils.extractTemperature(weather.high);
                try {
                    // When the extracted temperature text doesn't parse, 1000 is stored and passed
                    // on to TemperatureView unchanged.
                    tempBean.high = Integer.valueOf(tempStr);
                } catch (Exception e2) {
                    tempBean.high = 1000;
                }
                tempStr = CalendarUtils.extractTemperature(weather.low);
                try {
                    tempBean.low = Integer.valueOf(tempStr);
                } catch (Exception e3) {
                    tempBean.low = 1000;
                }
                temperatureList.add(tempBean);
            }
            // The chart spans the screen width at 30% of it in height. For example, a 1080-pixel
            // width gives 1080 * 3 / 10 = 324. A non-positive size returns from the whole method,
            // so the remaining widget ids are not updated either.
            int[] screenSize = getScreenSize(context);
            int trendWidth = screenSize[0];
            int trendHeight = (screenSize[0] * 3) / 10;
            if (trendWidth <= 0 || trendHeight <= 0) {
                return;
            }
            TemperatureView temperatureView = new TemperatureView(context, null);
            temperatureView.setWidgetBoolean(true);
            temperatureView.setTemperatures(temperatureList, todayPosition);
            // The chart is drawn only when there is no live cached bitmap, so later ids in this
            // loop and later redraws reuse it. The scaled copy has the same dimensions as the
            // drawn one.
            if (this.trendBitmap == null || this.trendBitmap.isRecycled()) {
                this.trendBitmap = Bitmap.createBitmap(trendWidth, trendHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(this.trendBitmap);
                temperatureView.setSize(trendWidth, trendHeight);
                temperatureView.layout(0, 0, trendWidth, trendHeight);
                temperatureView.draw(canvas);
                this.trendBitmap = Bitmap.createScaledBitmap(this.trendBitmap, trendWidth, trendHeight, true);
            }
            // On platforms before Ice Cream Sandwich with external storage, the chart is also
            // saved to a file when the checked file is missing. A non-null trendBitmap is still
            // set directly in every branch, and the file-URI route runs only when the bitmap is
            // null.
            if (getSdkVersion() < Build.VERSION_CODES.ICE_CREAM_SANDWICH && BitmapLoader.isSdCardAvailable()) {
                File trendPng = new File(AppConstants.dataDir + "wdathertrend.png");
                if (trendPng.exists()) {
                    if (this.trendBitmap != null) {
                        this.remoteViews.setImageViewBitmap(R.id.img_wt_trendView, this.trendBitmap);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Uri imgUri = FileProvider.getUriForFile(context, "cn.ralvitor.ecalendar.longshi.fileProvider", trendPng);
                        try {
                            this.remoteViews.setImageViewUri(R.id.img_wt_trendView, Uri.parse(""));
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                        this.remoteViews.setImageViewUri(R.id.img_wt_trendView, imgUri);
                    }
                } else {
                    saveTrendBitmap(this.trendBitmap);
                    if (this.trendBitmap != null) {
                        this.remoteViews.setImageViewBitmap(R.id.img_wt_trendView, this.trendBitmap);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Uri imgUri = FileProvider.getUriForFile(context, "cn.ralvitor.ecalendar.longshi.fileProvider", new File(AppConstants.dataDir + "wdathertrend.png"));
                        this.remoteViews.setImageViewUri(R.id.img_wt_trendView, Uri.parse(""));
                        this.remoteViews.setImageViewUri(R.id.img_wt_trendView, imgUri);
                    }
                }
            } else {
                this.remoteViews.setImageViewBitmap(R.id.img_wt_trendView, this.trendBitmap);
            }
            // Three click targets: the chart opens ECalendar with the extra set to 2 under a
            // timestamped action, and the refresh and change buttons send the REFRESH and CHANGE
            // broadcasts that onReceive handles.
            Intent intent = new Intent();
            intent.setClass(context, ECalendar.class);
            intent.putExtra("startActivityWhenFinish", 2);
            intent.setAction("action_weather2_" + System.currentTimeMillis());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent homeIntent = PendingIntent.getActivity(context, 0, intent, 0);
            this.remoteViews.setOnClickPendingIntent(R.id.img_wt_trendView, homeIntent);
            Intent refreshIntent = BroadcastHelper.createBroadcastIntent(context, "cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.REFRESH");
            this.remoteViews.setOnClickPendingIntent(R.id.wt_refresh, PendingIntent.getBroadcast(context, 0, refreshIntent, 0));
            Intent changeIntent = BroadcastHelper.createBroadcastIntent(context, "cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.CHANGE");
            this.remoteViews.setOnClickPendingIntent(R.id.wt_change, PendingIntent.getBroadcast(context, 0, changeIntent, 0));
            // Each instance is updated under its own id. A failure is printed and the loop moves
            // on to the next id.
            try {
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds[i], this.remoteViews);
            } catch (NullPointerException e6) {
                e6.printStackTrace();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        }
    }

    /**
     * Reads an eight-digit yyyyMMdd value as year = n / 10000, month = (n % 10000) / 100 and day =
     * n % 100. DAY_OF_WEEK is 1 for Sunday, so index 0 of the name array is Sunday. Empty or
     * non-numeric text gives "".
     */
    private String getWeekdayName(String[] weekdayNames, String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        try {
            int date = Integer.parseInt(dateStr);
            Calendar cal = Calendar.getInstance();
            int year = date / 10000;
            int month = (date - (year * 10000)) / 100;
            int day = (date - (year * 10000)) - (month * 100);
            cal.set(year, month - 1, day);
            return weekdayNames[(cal.get(Calendar.DAY_OF_WEEK) - 1) % 7];
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Returns only the day-of-month from a yyyyMMdd value plus the resource suffix. The month is
     * computed solely to strip it off. Empty or non-numeric input gives "".
     */
    private String formatDayText(Context context, String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        try {
            int date = Integer.parseInt(dateStr);
            int month = (date - ((date / 10000) * 10000)) / 100;
            int day = (date - ((date / 10000) * 10000)) - (month * 100);
            return day + context.getResources().getString(R.string.str_day);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    // Writes to whichever of the two trend files was not present before
    public void saveTrendBitmap(Bitmap trendBm) {
        // Trace of the two checks: neither file present writes file 1, only file 1 writes file 2,
        // only file 2 writes file 1, and both present deletes both and writes file 1 because the
        // second check runs last. Any I/O error is silently dropped.
        boolean writeFirst = true;
        File fileA = new File(AppConstants.dataDir + "wdathertrend1.png");
        File fileB = new File(AppConstants.dataDir + "wdathertrend2.png");
        File parentDir = fileA.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        if (fileA.exists()) {
            fileA.delete();
            writeFirst = false;
        }
        if (fileB.exists()) {
            fileB.delete();
            writeFirst = true;
        }
        try {
            FileOutputStream fos;
            if (writeFirst) {
                fileA.createNewFile();
                fos = new FileOutputStream(fileA);
            } else {
                fileB.createNewFile();
                fos = new FileOutputStream(fileB);
            }
            // The PNG format ignores the quality argument, so 100 has no effect on the output.
            trendBm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Converts the Gregorian date to lunar month and day, both 1-based, and uses them as indexes
     * into the name tables. Returns a two-digit month, "/", a two-digit day, a space and the lunar
     * text.
     */
    private String getLunarDateText(int year, int month, int day) {
        long[] lunar = this.nongLiManager.calGongliToNongli(year, month, day);
        String lunarDate = CnNongLiManager.lunarMonth[((int) lunar[1]) - 1] + CnNongLiManager.lunarDate[((int) lunar[2]) - 1];
        String monthStr = month + "";
        if (month > 0 && month < 10) {
            monthStr = "0" + monthStr;
        }
        monthStr = monthStr + "/" + CalendarUtils.formatTwoDigits(day) + " " + lunarDate;
        return monthStr;
    }

    /**
     * Both arguments must be non-null because equals is called on them. An empty key or tag puts
     * placeholder texts into weatherText and cityName and asks for a redraw without loading
     * anything.
     */
    public synchronized void loadWeather(String weatherKey, String cityTag) {
        if (weatherKey.equals("") || cityTag.equals("")) {
            this.weatherText = "暂无数据";
            this.cityName = "点击添加天气城市";
            messageHandler.sendEmptyMessage(msgWeatherUpdated);
        } else {
            // Manual refresh goes to the network. No connection sends msgNoNetwork and a failed
            // fetch sends msgFetchError, and both return before any field changes.
            if (isManualRefresh) {
                // Returns early only when neither the general network check nor the Wi-Fi check
                // reports a connection.
                if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext()) && !NetworkUtils.isWifiConnected(context.getApplicationContext())) {
                    messageHandler.sendEmptyMessage(msgNoNetwork);
                    return;
                }
                try {
                    this.weathers = WeatherDataManager.fetchWeathers(this.context, weatherKey, cityTag);
                } catch (Exception e) {
                    messageHandler.sendEmptyMessage(msgFetchError);
                    return;
                }
            } else {
                // The cached load is tried by key and tag, then by tag alone. If both throw, the
                // previous `weathers` value is kept and used below.
                try {
                    this.weathers = WeatherDataManager.loadWeathers(context.getApplicationContext(), weatherKey, cityTag);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    try {
                        this.weathers = WeatherDataManager.loadWeathersByCityTag(context.getApplicationContext(), cityTag);
                    } catch (Exception e22) {
                        e22.printStackTrace();
                    }
                }
            }
            if (this.weathers == null) {
                this.weathers = new WeathersBean();
            }
            if (this.weathers.weatherList.size() > 0) {
                // Only the upper bound of todayPosition is checked. An index past the list shows
                // "no data" with the weather_no icon.
                int todayPosition = this.weathers.getTodayPosition();
                if (todayPosition < this.weathers.weatherList.size()) {
                    WeatherBean todayWeather = this.weathers.weatherList.get(todayPosition);
                    // The live observation type wins. Without it, the day or night forecast type
                    // is chosen by CalendarUtils.isDaytime for today.
                    boolean isDaytime = CalendarUtils.isDaytime(todayWeather);
                    if (!TextUtils.isEmpty(this.weathers.observeType)) {
                        this.weatherText = this.weathers.observeType;
                    } else if (isDaytime) {
                        this.weatherText = todayWeather.daytype;
                    } else {
                        this.weatherText = todayWeather.nighttype;
                    }
                    this.currentTemp = this.weathers.wendu + "°";
                    // Both °C and ℃ suffixes are removed, so with low "5°C" and high "12℃" the
                    // text becomes the type followed by " 5/12°".
                    String highTemp = todayWeather.high.replace("°C", "").replace("℃", "");
                    String lowTemp = todayWeather.low.replace("°C", "").replace("℃", "");
                    this.weatherIconRes = WeatherIconUtil.iconResIds[WeatherIconUtil.getIconIndex(this.weathers.observeIcon, this.weathers.observeType, isDaytime)];
                    this.weatherText += " " + lowTemp + "/" + highTemp + "°";
                    if (this.weathers.environment != null) {
                        // For example, aqi "75" gives airQuality "75" followed by the bracketed
                        // level label from getAqiLevel. Without environment data, all three air
                        // fields are cleared.
                        this.airQuality = this.weathers.environment.aqi + getAqiLevel(this.weathers.environment.aqi);
                        this.pm25Text = "PM2.5:" + this.weathers.environment.pm25;
                        this.pm10Text = "PM10:" + this.weathers.environment.pm10;
                    } else {
                        this.airQuality = "";
                        this.pm25Text = "";
                        this.pm10Text = "";
                    }
                } else {
                    this.weatherText = "暂无数据";
                    this.weatherIconRes = R.drawable.weather_no;
                }
                if (this.weathers.alarmBean != null) {
                    this.warningText = this.weathers.alarmBean.alarmType + this.weathers.alarmBean.alarmDegree + context.getApplicationContext().getString(R.string.weather_alarm_yujing);
                    this.warningImageUrl = this.weathers.alarmBean.imgUrl;
                }
                // msgWeatherUpdated redraws the widget. On manual refresh it is followed by
                // msgRefreshSucceeded.
                messageHandler.sendEmptyMessage(msgWeatherUpdated);
                if (isManualRefresh) {
                    messageHandler.sendEmptyMessage(msgRefreshSucceeded);
                    return;
                }
                return;
            }
            // A list with no days counts as a failed load. Only a manual refresh reports it, with
            // msgFetchError.
            this.weatherText = ApplicationManager.appContext.getString(R.string.getweathererror);
            this.weatherIconRes = R.drawable.weather_no;
            if (isManualRefresh) {
                messageHandler.sendEmptyMessage(msgFetchError);
            }
        }
    }

    private void startFetchTask() {
        Thread wt = new WeatherRefreshThread(this);
        wt.start();
    }
}
