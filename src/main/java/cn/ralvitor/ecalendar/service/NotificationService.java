/*
 * Builds and refreshes the app's ongoing weather notification bar, and can also post a one-off
 * alarm notification. onStart moves the service to the foreground and reads the lunar date,
 * weekday, reminder text and a "today hot" JSON item from the intent. If the hot item parses, its
 * ad exposure is reported. It then cancels the bar when the weather setting is off and calls
 * loadWeatherData, which either starts a WeatherLoadThread or sends message 1 to the handler. The
 * package-visible weather fields are the shared state that updateWeatherNotification turns into a
 * RemoteViews layout posted under id -90000; cancelNotification removes that id again.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.ECalendarView;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.WeatherAlarmBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.WeatherIconUtil;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.push.NotificationBuilder;
import cn.ralvitor.ecalendar.resource.ResourceIds;
import cn.ralvitor.ecalendar.tools.life.LifeDetailsActivity;
import cn.ralvitor.ecalendar.tools.life.bean.HotItemBean;
import cn.fenvilix.sdk.PeacockManager;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service {
    /**
     * week, nongliMonth, nongliDay, reminderText and todayHot are overwritten from intent extras
     * on each onStart, so they become null when an extra is absent; later checks use
     * TextUtils.isEmpty, which treats null as empty.
     */
    private String week = "";
    private String nongliMonth = "";
    private String nongliDay = "";
    private String reminderText = "";
    private String todayHot = "";
    /**
     * Used as the small icon of the weather notification; it keeps the weather_no drawable until
     * it is assigned elsewhere.
     */
    int smallIconRes = R.drawable.weather_no;
    int weatherIconRes = R.drawable.weather_no;
    String highTemp = "";
    String lowTemp = "";
    String weatherDesc = "";
    String currentTemp = "";
    String cityName = "";
    String districtName = "";
    /**
     * When non-null, showAlarmNotification only posts if this alarm's time lies within 24 hours of
     * now.
     */
    WeatherAlarmBean alarmBean = null;
    String extraText = "";
    int lastNotifyId = 0;
    int retryCount = 0;
    /**
     * Forecast list read by fillWeatherForecast and the AQI badge; while null, both steps are
     * skipped.
     */
    WeathersBean weathers = null;
    WeatherBean currentWeather = null;
    /**
     * Expected to start with the AQI digits followed by its level text; the digits are cut off
     * before display.
     */
    String airQualityText = "";
    int pendingCount;
    /**
     * Set only when the today_hot extra is non-empty; the notification reads its title and type
     * whenever todayHot is non-empty.
     */
    HotItemBean hotItem;


    /**
     * Receives message 1 from loadWeatherData when no city or district is configured.
     */
    Handler handler = new MessageHandler(this);


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Going foreground before the null check means even the early-exit path has called
        // startForeground before stopSelf.
        startForegroundCompat();
        // A null intent carries no extras to render, so the service stops instead of drawing a
        // bar.
        if (intent == null) {
            stopSelf();
            return;
        }
        nongliMonth = intent.getStringExtra("nongliM");
        nongliDay = intent.getStringExtra("nongliD");
        week = intent.getStringExtra("week");
        reminderText = intent.getStringExtra("tixing");
        todayHot = intent.getStringExtra("today_hot");
        try {
            // reportAdExposure runs only after parseJson, so it sees the parsed adItemId and
            // callbackData; a JSONException skips the report but leaves hotItem assigned.
            if (!TextUtils.isEmpty(todayHot)) {
                hotItem = new HotItemBean();
                JSONObject object = new JSONObject(todayHot);
                hotItem.parseJson(object);
                reportAdExposure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // isQianzhi is not used here; it is passed through loadWeatherData to WeatherLoadThread.
        boolean isQianzhi = intent.getBooleanExtra("isQianzhi", false);
        boolean isWeatherEnable = SettingsManager.getInstance(this).isWeatherNotifyOn();

        // cancelNotification also calls stopSelf, but loadWeatherData below still runs with
        // isWeatherEnable set to false.
        if (!isWeatherEnable)
            cancelNotification();

        // Any exception from starting the load is caught, so onStart itself never throws from this
        // step.
        try {
            loadWeatherData(isQianzhi, isWeatherEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Gives classes outside this one access to the AQI level text
    static String aqiLevelTextFor(NotificationService service, int aqi) {
        return service.getAqiLevelText(aqi);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Opens ECalendar on tab position 1. The action is made unique with the current time, so the
     * Intent never matches an earlier one; with request code 0 and no flags, a matching Intent
     * would otherwise get back the older PendingIntent with its old extras.
     */
    private PendingIntent createMainPendingIntent() {
        Intent intent = new Intent(this, ECalendar.class);
        intent.putExtra("currentTabPosition", 1);
        intent.setAction("notification" + System.currentTimeMillis());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    /**
     * Chooses the target by hotItem.type. "webview" opens WebViewActivity with the URL, title and
     * tracking extras, and "post" opens LifeDetailsActivity with the tid. Any other type returns
     * null. Each branch uses a time-stamped action for the same reason as createMainPendingIntent.
     */
    private PendingIntent createHotPendingIntent() {
        PendingIntent hotPendingIntent = null;
        if (hotItem.type.equals("webview")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.setAction("notification" + System.currentTimeMillis());
            intent.putExtra("isFromActionBar", true);
            intent.putExtra(ECalendar.fromClassName, NotificationService.class.getName());
            intent.putExtra("requireUserid", hotItem.requireUserid);
            intent.putExtra("requireLoc", hotItem.requireLoc);
            intent.putExtra("webTitle", hotItem.title);
            intent.putExtra("iconNetUrl", hotItem.iconNetUrl);
            intent.putExtra("webUrl", hotItem.webUrl);
            intent.putExtra("ad_item_id", hotItem.adItemId);
            intent.putExtra("callbackData", hotItem.callbackData);
            intent.putExtra("third_stats_click", hotItem.thirdStatsClick);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            hotPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        } else if (hotItem.type.equals("post")) {
            Intent intent = new Intent(this, LifeDetailsActivity.class);
            intent.putExtra("isFromActionBar", true);
            intent.setAction("notification" + System.currentTimeMillis());
            intent.putExtra(ECalendar.fromClassName, NotificationService.class.getName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("tid", hotItem.tid);
            intent.putExtra("title", hotItem.title);
            intent.putExtra("ad_item_id", hotItem.adItemId);
            intent.putExtra("callbackData", hotItem.callbackData);
            intent.putExtra("third_stats_click", hotItem.thirdStatsClick);
            hotPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        }
        return hotPendingIntent;
    }

    // Runs the service in the foreground with a blank ongoing notification
    private void startForegroundCompat() {
        try {
            int id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 257 : 0;
            Notification notification = NotificationBuilder.create(this).build();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            startForeground(id, notification);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the exposure through PeacockManager under the "zhwnl_daily" slot with the item's id
     * and callbackData. When the item has an image URL, an AdImageLoader also runs on a new
     * thread.
     */
    private void reportAdExposure() {
        if (hotItem == null) return;
        PeacockManager peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConstants.PEACOCK_APP_ID);
        peacockManager.addAdUGCZhwnl(this, hotItem.adItemId, 0, "zhwnl_daily", hotItem.callbackData);
        if (!TextUtils.isEmpty(hotItem.imageUrl)) {
            Thread translationThread = new Thread(new AdImageLoader(this));
            translationThread.start();
        }
    }

    /**
     * Rebuilds the entire weather bar from the current field values and posts it under id -90000.
     * If the weather setting was turned off in the meantime, the service stops instead.
     */
    public void updateWeatherNotification() {
        if (!SettingsManager.getInstance(this).isWeatherNotifyOn()) {
            stopSelf();
            return;
        }
        boolean isExtraWeatherShow = SettingsManager.getInstance(this).isExtraNotifyOn();
        //通知显示天气通知栏
        NotificationCompat.Builder builder = NotificationBuilder.create(this, "channel_notice_bar_weather").setSmallIcon(smallIconRes)
                .setContentTitle("天气万年历")
                .setContentText("天气万年历天气通知栏")
                .setOngoing(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setGroup("cn.ralvitor.ecalendar.longshi Weather notification");

        // One RemoteViews instance serves as the content, custom and big content views, so every
        // expanded state shows the same layout.
        RemoteViews content = new RemoteViews(this.getPackageName(), R.layout.notification);
        builder.setContent(content).setCustomContentView(content).setCustomBigContentView(content);
        builder.setColor(Color.WHITE);
        builder.setPriority(Notification.PRIORITY_MIN);
        // Fills the forecast strip before the visibility choices below, which decide whether
        // layout_weather_extra is shown at all.
        fillWeatherForecast(content);

        Intent intent = new Intent(this, ECalendar.class);
        intent.putExtra(ECalendarView.EXTRA_TAB_INDEX, 1);
        intent.putExtra(ECalendar.fromClassName, NotificationService.class.getName());
        intent.setAction("notification_weather");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The fixed action "notification_weather" with FLAG_UPDATE_CURRENT reuses a single
        // PendingIntent and refreshes its extras on every rebuild.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        // Without both a city and a district, the weather block and forecast strip are hidden and
        // linearLayout6 is shown in their place.
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(districtName)) {
            content.setViewVisibility(R.id.linearLayout2, View.GONE);
            content.setViewVisibility(R.id.linearLayout6, View.VISIBLE);
            content.setViewVisibility(R.id.layout_weather_extra, View.GONE);
        } else {
            content.setViewVisibility(R.id.linearLayout2, View.VISIBLE);
            content.setViewVisibility(R.id.linearLayout6, View.GONE);
            content.setImageViewResource(R.id.imageView1, weatherIconRes);
            content.setViewVisibility(R.id.layout_weather_extra, isExtraWeatherShow ? View.VISIBLE : View.GONE);
            // A color of -100 leaves the layout's own text colors untouched; any other value is
            // applied to every text view below.
            int tempColor = CalendarUtils.getTextColor();
            if (tempColor != -100) {
                content.setTextColor(R.id.temper_tv, tempColor);
                content.setTextColor(R.id.nongli_tv, tempColor);
                content.setTextColor(R.id.city_tv, tempColor);
                content.setTextColor(R.id.weather_tv, tempColor);
                content.setTextColor(R.id.temper_day_tv, tempColor);
                content.setTextColor(R.id.other_content_tv, tempColor);
                content.setTextColor(R.id.view_flipper_other_content_tv, tempColor);
                content.setTextColor(R.id.view_flipper_today_hot_tv, tempColor);
                content.setTextColor(R.id.textview_temp, tempColor);
            }
            // For example, lowTemp "3" and highTemp "12" give "3～12℃"; an empty lowTemp blanks the
            // view even when highTemp is set.
            content.setTextViewText(R.id.temper_day_tv, TextUtils.isEmpty(lowTemp) ? "" : (lowTemp + "～" + highTemp + "℃"));
            content.setTextViewText(R.id.city_tv, cityName);
            content.setTextViewText(R.id.weather_tv, weatherDesc);
            content.setTextViewText(R.id.temper_tv, currentTemp);

            // INVISIBLE rather than GONE keeps the lunar date's space in the layout when either
            // part is missing.
            if (TextUtils.isEmpty(nongliMonth) || TextUtils.isEmpty(nongliDay))
                content.setViewVisibility(R.id.nongli_tv, View.INVISIBLE);
            else
                content.setViewVisibility(R.id.nongli_tv, View.VISIBLE);

            content.setTextViewText(R.id.nongli_tv, nongliMonth + nongliDay);

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);

            // On displays 480 px wide or narrower, the lunar text drops to 14. setTextViewTextSize
            // exists only from Jelly Bean, so older versions call setTextSize through setFloat,
            // which uses that method's default unit.
            if (metrics.widthPixels <= 480) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    content.setTextViewTextSize(R.id.nongli_tv, TypedValue.COMPLEX_UNIT_DIP, 14);
                } else
                    content.setFloat(R.id.nongli_tv, "setTextSize", 14);
            }

            // Four cases: with neither reminder nor hot item, all three views are hidden. With
            // only a hot item, other_content_tv shows its title with the arrow and opens the hot
            // target. With only a reminder, it shows the reminder and opens the main screen. With
            // both, the flipper shows each with its own click target.
            if (TextUtils.isEmpty(reminderText)) {
                if (TextUtils.isEmpty(todayHot)) {
                    content.setViewVisibility(R.id.other_content_tv, View.GONE);
                    content.setViewVisibility(R.id.img_jiantou, View.GONE);
                    content.setViewVisibility(R.id.view_flipper, View.GONE);
                } else {
                    content.setViewVisibility(R.id.view_flipper, View.GONE);
                    content.setViewVisibility(R.id.img_jiantou, View.VISIBLE);
                    content.setViewVisibility(R.id.other_content_tv, View.VISIBLE);
                    content.setTextViewText(R.id.other_content_tv, hotItem.title);
                    content.setOnClickPendingIntent(R.id.other_content_tv, createHotPendingIntent());
                }
            } else if (TextUtils.isEmpty(todayHot)) {
                //仅有提醒事务
                content.setViewVisibility(R.id.view_flipper, View.GONE);
                content.setViewVisibility(R.id.img_jiantou, View.GONE);
                content.setViewVisibility(R.id.other_content_tv, View.VISIBLE);
                content.setTextViewText(R.id.other_content_tv, reminderText);
                content.setOnClickPendingIntent(R.id.other_content_tv, createMainPendingIntent());
            } else {
                content.setViewVisibility(R.id.img_jiantou, View.GONE);
                content.setViewVisibility(R.id.other_content_tv, View.GONE);
                content.setViewVisibility(R.id.view_flipper, View.VISIBLE);
                content.setTextViewText(R.id.view_flipper_other_content_tv, reminderText);
                content.setTextViewText(R.id.view_flipper_today_hot_tv, hotItem.title);
                content.setOnClickPendingIntent(R.id.view_flipper_other_content_tv, createMainPendingIntent());
                content.setOnClickPendingIntent(R.id.view_flipper_today_hot_tv, createHotPendingIntent());
            }

            // Removing every non-digit leaves the digit characters, and that many characters are
            // cut from the front. For example, "75 Good" gives "75", so substring(2) yields "
            // Good". This only works when all digits lead the string.
            if (!TextUtils.isEmpty(airQualityText)) {
                Matcher matcher = Pattern.compile("[^0-9]").matcher(airQualityText);
                String firstNumberStr = matcher.replaceAll("").trim();
                content.setTextViewText(R.id.airStr_tv, airQualityText.substring(firstNumberStr.length()));
                content.setViewVisibility(R.id.ll_air, View.VISIBLE);
            } else {
                content.setViewVisibility(R.id.ll_air, View.GONE);
            }
            // The aqi string is parsed to pick a colored badge from getAqiBackground and is also
            // shown as text; without environment data, only the number's color is adjusted.
            if (weathers != null && weathers.environment != null) {
                int backgroundResource = getAqiBackground(Integer.parseInt(weathers.environment.aqi));
                content.setImageViewResource(R.id.air_color, backgroundResource);
                String aqi = weathers.environment.aqi;
                content.setTextViewText(R.id.airNum_tv, aqi);
            } else {
                if (tempColor != -100)
                    content.setTextColor(R.id.airNum_tv, tempColor);
            }
        }
        // -90000 is the same id that cancelNotification removes.
        NotificationBuilder.showNotification(this, -90000, builder.build());
    }


    /**
     * Synchronized so that concurrent calls read the city and district pair and start at most one
     * load at a time. Both names are stored in the shared fields before the choice is made.
     */
    public synchronized void loadWeatherData(boolean isQianzhi, boolean isWeatherEnable) {
        cityName = SettingsManager.getInstance(this).getCityName();
        districtName = SettingsManager.getInstance(this).getDistrictName();
        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(districtName)) {
            new WeatherLoadThread(this, isQianzhi, isWeatherEnable).start();
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Fills five forecast slots starting at today's index; slot k shows list entry today+k+1, so
     * slot 0 is tomorrow and is labelled with R.string.tomorrow. For example, with today at 2 and
     * six entries, slots 0–2 show entries 3–5 and slots 3–4 are hidden. View ids are looked up by
     * name, such as "date_tv0" through "date_tv4".
     */
    private void fillWeatherForecast(RemoteViews parent) {
        if (weathers == null) return;

        String[] weeks = getResources().getStringArray(R.array.zhouX);
        int tempColor = CalendarUtils.getTextColor();
        int currentPosition = weathers.getTodayPosition();
        for (int i = currentPosition; i < currentPosition + 5; i++) {
            int generalPosition = i - currentPosition;
            // Names built here must exist as public fields of ResourceIds; otherwise
            // getResourceIdByName returns -1.
            int layoutId = getResourceIdByName("weather_extra_ly" + generalPosition);
            int dateTvId = getResourceIdByName("date_tv" + generalPosition);
            int dayIconId = getResourceIdByName("weather_iv" + generalPosition);
            int nightIconId = getResourceIdByName("temper_iv" + generalPosition);

            if (i + 1 < weathers.weatherList.size()) {
                WeatherBean weather = weathers.weatherList.get(i + 1);
                if (i == currentPosition) {
                    String tomorrow = getResources().getString(R.string.tomorrow);
                    parent.setTextViewText(dateTvId, tomorrow);
                } else {
                    String date = formatWeekday(weeks, weather.date);
                    parent.setTextViewText(dateTvId, date);
                }
                // The view resolved from temper_iv receives the range text. "°C" and "℃" are
                // stripped only from low, so low "2°C" and high "9" give "2~9℃".
                parent.setTextViewText(nightIconId, weather.low.replace("°C", "").replace("℃", "") + "~" + weather.high + "℃");
                if (tempColor != -100) {
                    parent.setTextColor(dateTvId, tempColor);
                    parent.setTextColor(nightIconId, tempColor);
                }

                // getDayIconIndex returns an index into ICON_RES, and the variable is then reused
                // for the drawable id itself.
                int dayIconIndex = WeatherIconUtil.getDayIconIndex(weather.dayicon, weather.daytype, true);
                dayIconIndex = WeatherIconUtil.ICON_RES[dayIconIndex];
                parent.setImageViewResource(dayIconId, dayIconIndex);
                // Visibility is set through setInt because the target is a layout, not a view with
                // a dedicated RemoteViews setter.
                parent.setInt(layoutId, "setVisibility", View.VISIBLE);
            } else {
                parent.setInt(layoutId, "setVisibility", View.GONE);
            }
        }
    }

    /**
     * Reads inputDate as a yyyyMMdd integer. The year is date/10000, the month is the middle two
     * digits minus 1 because Calendar months are zero-based, and the day is the last two digits.
     * DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0–6, and weeks[0] must be
     * Sunday's label. Empty or non-numeric input yields "".
     */
    private String formatWeekday(String[] weeks, String inputDate) {

        if (TextUtils.isEmpty(inputDate)) return "";
        try {
            int date = Integer.parseInt(inputDate);
            Calendar c = Calendar.getInstance();
            c.set(date / 10000, (date - (date / 10000) * 10000) / 100 - 1,
                    date - (date / 100) * 100);
            int dayOfWeek = (c.get(Calendar.DAY_OF_WEEK) - 1) % 7;
            return weeks[dayOfWeek];
        } catch (NumberFormatException e) {
            return "";
        }
    }


    /**
     * Removes the weather bar posted by updateWeatherNotification and ends the service.
     */
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(-90000);
        stopSelf();
    }


    /**
     * With no alarmBean, the notification is always posted. Otherwise its time must parse as
     * "yyyy-MM-dd HH:mm:ss" and fall within 24 hours either side of now, or the method returns
     * silently. The parameter lastNotifyId shadows the field of the same name.
     */
    final void showAlarmNotification(int lastNotifyId, String title, String content, String largeIconUrl) {
        if (alarmBean != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the window is two days wide and centered on
            // now.
            long minTime = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
            long maxTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
            long time;
            try {
                time = format.parse(alarmBean.time).getTime();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (time < minTime || time > maxTime) return;
        }

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.icon;
        notification.tickerText = content;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.flags = Notification.FLAG_AUTO_CANCEL
                | Notification.FLAG_SHOW_LIGHTS;
        // Blue LED that is on for 1000 ms and off for 300 ms; FLAG_SHOW_LIGHTS is needed for these
        // values to take effect.
        notification.ledARGB = 0xff0000ff;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 300;

        getApplicationContext();
        Intent notificationIntent = new Intent(this, ECalendar.class);
        notificationIntent.putExtra(ECalendar.fromClassName, NotificationService.class.getName());
        notificationIntent.setAction("action" + System.currentTimeMillis());
        notificationIntent.putExtra(ECalendarView.EXTRA_TAB_INDEX, 1);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification.contentIntent = contentIntent;

        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notification_alarm);
        notification.contentView = contentView;

        // Uses the cached image when one exists and otherwise falls back to the app icon.
        Bitmap largeIcon = loadBitmap(largeIconUrl);
        if (largeIcon == null) {
            contentView.setImageViewResource(R.id.iv_alarm, R.drawable.icon);
        } else {
            contentView.setImageViewBitmap(R.id.iv_alarm, largeIcon);
        }

        int tempColor = CalendarUtils.getTextColor();
        if (tempColor != -100) {
            contentView.setTextColor(R.id.tv_alarm_title, tempColor);
            contentView.setTextColor(R.id.tv_alarm_content, tempColor);
        }

        contentView.setTextViewText(R.id.tv_alarm_title, title);
        contentView.setTextViewText(R.id.tv_alarm_content, content);

        // Offsetting keeps alarm ids apart from the weather bar's -90000; for example,
        // lastNotifyId 5 posts as -90095.
        notificationManager.notify(lastNotifyId - 90100, notification);
        // The bitmap is recycled only after notify has been called with the view that holds it.
        if (largeIcon != null)
            largeIcon.recycle();
    }

    // Loads a cached image file named after the URL's last path segment
    private Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) return null;

        if (url.contains("?"))
            url = url.substring(0, url.indexOf("?"));
        url = URLDecoder.decode(url);
        String filename = url.substring(url.lastIndexOf("/") + 1);
        File f = new File(AppConstants.IMAGE_CACHE_DIR);
        if (!f.exists()) f.mkdirs();
        File file = new File(AppConstants.IMAGE_CACHE_DIR + filename);
        if (!file.exists() || file.length() == 0)
            return null;
        else
            return BitmapFactory.decodeFile(AppConstants.IMAGE_CACHE_DIR + filename);
    }

    // Resolves a view id from its field name by reflection
    private int getResourceIdByName(String fieldName) {
        int resourceId = -1;
        try {
            ResourceIds ids = new ResourceIds();
            resourceId = ResourceIds.class.getField(fieldName).getInt(ids);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return resourceId;
    }

    /**
     * Maps AQI bands to six strings: up to 50 gives texts[0], 51–100 gives [1], 101–150 gives [2],
     * 151–200 gives [3], 201–300 gives [4] and 301–500 gives [5]. Values above 500 give "", and
     * negative values fall into the first band. The array needs at least six entries.
     */
    private String getAqiLevelText(int aqi) {
        String[] texts = getResources().getStringArray(R.array.weather_enviroment_level);
        String output;
        if (aqi <= 50) {
            output = texts[0];
        } else if (aqi > 50 && aqi <= 100) {
            output = texts[1];
        } else if (aqi > 100 && aqi <= 150) {
            output = texts[2];
        } else if (aqi > 150 && aqi <= 200) {
            output = texts[3];
        } else if (aqi > 200 && aqi <= 300) {
            output = texts[4];
        } else if (aqi > 300 && aqi <= 500) {
            output = texts[5];
        } else {
            output = "";
        }
        return output;
    }

    /**
     * Uses the same bands as getAqiLevelText, but values above 500 fall back to aqi_bg_1 instead
     * of an empty result.
     */
    private int getAqiBackground(int aqi) {
        int resId;
        if (aqi <= 50) {
            resId = R.drawable.aqi_bg_1;
        } else if (aqi > 50 && aqi <= 100) {
            resId = R.drawable.aqi_bg_2;
        } else if (aqi > 100 && aqi <= 150) {
            resId = R.drawable.aqi_bg_3;
        } else if (aqi > 150 && aqi <= 200) {
            resId = R.drawable.aqi_bg_4;
        } else if (aqi > 200 && aqi <= 300) {
            resId = R.drawable.aqi_bg_5;
        } else if (aqi > 300 && aqi <= 500) {
            resId = R.drawable.aqi_bg_6;
        } else {
            resId = R.drawable.aqi_bg_1;
        }
        return resId;
    }
}
