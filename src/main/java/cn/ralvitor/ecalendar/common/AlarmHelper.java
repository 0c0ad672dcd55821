package cn.ralvitor.ecalendar.common;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.EventDbManager;

/** Agreement, guide, festival, alarm, weather-notice and widget preferences. */
public class AlarmHelper extends PrefsBase {
    private final Context context;

    private AlarmHelper(Context context) {
        super(context);
        this.context = context.getApplicationContext();
    }

    /** A light view on the shared preferences file, which Android keeps cached. */
    public static AlarmHelper getInstance(Context context) {
        return new AlarmHelper(context);
    }

    public static void hideKeyboard(android.app.Activity activity) {
        android.view.View focus = activity.getCurrentFocus();
        if (focus != null) ((android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public int getAgreementState() { return num("agreementState", 0); }
    public void setShowGuide(boolean show) { put(PreferenceStore.KEY_SHOW_GUIDE, show); }
    public boolean isSystemCalendarShown() { return flag("systemCalendarShown", false); }
    public String getFestivalSetting() { return str("festivalSetting", ""); }
    public String getFestivalRegion() { return getFestivalSetting(); }
    public boolean isLunarDisplay() { return flag("lunarDisplay", true); }
    public boolean getShowWeather() { return flag("showWeather", true); }
    public void setShowWeather(boolean show) { put("showWeather", show); }
    public long getWeatherUpdateTime(String cityKey) { return getLong("weatherUpdate_" + cityKey, 0L); }
    public int getHotIndex() { return num("hotIndex", 0); }
    public void setHotIndex(int index) { put("hotIndex", index); }
    public int getActionBarClickCount() { return num("actionBarClicks", 0); }
    public void setActionBarClickCount(int count) { put("actionBarClicks", count); }
    /** The status-bar weather notification, the one SettingsManager.isStatusBarWeatherEnabled reads. */
    public void setEnabled(boolean on) { put(SettingsManager.KEY_STATUS_BAR_WEATHER, on); }

    /** Minutes after midnight of the festival reminder, -1 when none is set. */
    public int getFestivalTime() { return num("festivalTime", -1); }
    public void setFestivalTime(int time) { put("festivalTime", time); }
    public int getFestivalHour() { return Math.max(getFestivalTime(), 0) / 100; }
    public int getFestivalMinute() { return Math.max(getFestivalTime(), 0) % 100; }

    public boolean getNewMessage() { return flag("newMessage", true); }
    public void setNewMessage(boolean on) { put("newMessage", on); }
    public boolean isCustomPushEnabled() { return flag("customPush", true); }
    public void setCustomPushEnabled(boolean on) { put("customPush", on); }
    public boolean isShowNativeRedPoint() { return flag("nativeRedPoint", false); }
    public boolean isShowRedPoint(int id) { return flag("redPoint" + id, true); }
    public void setShowRedPoint(int id, boolean on) { put("redPoint" + id, on); }

    public boolean isWeatherNoticeOn() { return flag("weatherNotice", false); }
    /** Minutes after midnight, -1 when none is set. */
    public int getWeatherNoticeTime() { return num("weatherNoticeTime", -1); }
    public void setWeatherNoticeOn(boolean on) { put("weatherNotice", on); }
    public void setWeatherNoticeTime(int minutes) { put("weatherNoticeTime", minutes); }

    public String getAlarmSettings() { return str("alarmSettings", ""); }
    public void saveAlarmSettings(String json) { put("alarmSettings", json); }
    public void setAlarmRingPath(String path) { put("alarmRingPath", path); }
    public void setAlarmRingName(String name) { put("alarmRingName", name); }
    public String getAlarmRingPath() { return str("alarmRingPath", ""); }
    public String getAlarmRingName() { return str("alarmRingName", ""); }

    public void setRingEnabled(String sid, boolean on) { put("ring_" + sid, on); }

    /** Asks the notice receiver to arm the next reminder again. */
    public void rescheduleAlarm(String sid, boolean ringChanged) {
        BroadcastHelper.sendBroadcast(context, ringChanged
                ? "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_RingStateChanged"
                : "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID");
    }


    /** Note id shown by a countdown widget, -11 when it has none. */
    public int getWidgetNoticeId(int widgetId) {
        try {
            return Integer.parseInt(str("widget" + widgetId, "-11"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void removeWidget(int widgetId) { remove("widget" + widgetId); }

    /** Marks the alarm deleted (flag 7) and cancels its ring. */
    public void deleteAlarm(EcalendarTableDataBean alarm) {
        EventDbManager.getInstance(context).deleteNotice(alarm);
        AlarmSyncManager.getInstance(context).notifyDataChanged(alarm.id, 7, alarm.lineType, alarm.sub_catid);
    }
    public void removeKey(String key) { remove(key); }
    public boolean isWidgetDialogEnabled() { return flag(PreferenceStore.KEY_WIDGET_DIALOG, true); }
    public boolean shouldShowWidgetDialog() { return isWidgetDialogEnabled(); }
}
