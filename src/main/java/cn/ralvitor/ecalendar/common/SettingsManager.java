/*
 * Named getters and setters over the shared ecalendar_settings file, using PrefsBase's str, num,
 * flag and put helpers. Many methods are aliases that read or write another method's key, so
 * callers using either name see one value; for example, getNotePassword and getNotebookPassword
 * both read notebookPassword. Defaults are applied at read time, so an unset key reads as its
 * default without being stored.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Color;

/** The calendar's display, city, notification, notebook and reminder settings. */
public class SettingsManager extends PrefsBase {
    /**
     * Package-visible so other classes in this package can use the same key.
     */
    static final String KEY_STATUS_BAR_WEATHER = "statusBarWeather";

    private SettingsManager(Context context) {
        super(context);
    }

    /** A light view on the shared preferences file, which Android keeps cached. */
    public static SettingsManager getInstance(Context context) {
        return new SettingsManager(context);
    }

    public String getPrimaryPref() { return str("primaryPref", ""); }
    public String getSecondaryPref() { return str("secondaryPref", ""); }
    /**
     * Both week settings read 0 until something has been stored.
     */
    public int getWeekStart() { return num("weekStart", 0); }
    public int getLandscapeWeek() { return num("landscapeWeek", 0); }
    public void setWeekStart(int v) { put("weekStart", v); }
    public void setLandscapeWeek(int v) { put("landscapeWeek", v); }
    public void setRecordEnabled(boolean on) { put("recordEnabled", on); }
    public int getStartPage() { return num("startPage", 0); }
    public int getViewMode() { return num("viewMode", 0); }
    public boolean isRecordEnabled() { return flag("recordEnabled", true); }
    public int getFestivalType() { return num("festivalType", 0); }
    public void setFestivalType(int t) { put("festivalType", t); }
    public String getSearchAppName() { return str("searchAppName", ""); }
    public String getSearchAppPackage() { return str("searchAppPackage", ""); }
    /**
     * Three separate put calls, each with its own apply, so the three keys are written one after
     * another rather than as one edit.
     */
    public void setSearchApp(String name, String pkg, String activity) {
        put("searchAppName", name);
        put("searchAppPackage", pkg);
        put("searchAppActivity", activity);
    }
    public String getRequestParams() { return str("requestParams", ""); }
    public String getDeviceId() { return str("deviceId", ""); }
    /**
     * Falls back to AppConstants.themeColor as it is when called, so an unset key follows whatever
     * that field holds at that moment.
     */
    public int getThemeColor() { return num("themeColor", AppConstants.themeColor); }
    public void setThemeColor(int color) { put("themeColor", color); }
    public int getTextColor() { return num("textColor", Color.BLACK); }
    public String getTimeText() { return str("timeText", ""); }
    /**
     * One key per index: index 3 reads "int3", default 0.
     */
    public int getInt(int index) { return num("int" + index, 0); }
    public int getSortType() { return num("noticeSortType", 0); }
    public boolean isShowSpecial() { return flag("showSpecial", true); }
    public boolean hasSpecial() { return flag("hasSpecial", true); }
    public boolean isFilterEnabled() { return flag("filterEnabled", false); }
    public boolean isHideEnabled() { return flag("hideEnabled", false); }
    /**
     * Alias: reads the same mcSettings key as getMcSettings.
     */
    public String getMcCycleData() { return getMcSettings(); }
    public String getMcSettings() { return str("mcSettings", ""); }
    public void setMcSettings(String json) { put("mcSettings", json); }
    public String getAstroIndex() { return str("astroIndex", ""); }
    public void setAstroIndex(String index) { put("astroIndex", index); }

    // city: one key pair under every name the callers use
    public String getCityName() { return str("cityName", ""); }
    public String getCityKey() { return str("cityKey", ""); }
    /** The weather city is kept at district level, so its name is the district too. */
    public String getDistrictName() { return getCityName(); }
    /**
     * Alias of getCityKey.
     */
    public String getCurrentCityKey() { return getCityKey(); }
    /**
     * saveCity writes the name and key together; setWeatherCity below changes only the name and
     * leaves the stored key as it was.
     */
    public void saveCity(String name, String key) { put("cityName", name); put("cityKey", key); }
    public void setWeatherCity(String name) { put("cityName", name); }
    public boolean isLocalCity() { return flag("localCity", true); }
    public String getSelectedCity() { return str("selectedCity", ""); }
    public void setSelectedCity(String json) { put("selectedCity", json); }
    /**
     * Defaults to on; isAutoLocation and setAutoLocation below read and write this same
     * autoLocation key.
     */
    public boolean isAutoLocationEnabled() { return flag("autoLocation", true); }
    public void setAutoLocationEnabled(boolean on) { put("autoLocation", on); }
    public boolean isAutoLocation() { return isAutoLocationEnabled(); }
    public void setAutoLocation(boolean on) { setAutoLocationEnabled(on); }

    // weather refresh
    public int getLastWeatherDate() { return num("lastWeatherDate", 0); }
    public void setLastWeatherDate(int yyyymmdd) { put("lastWeatherDate", yyyymmdd); }
    public void setBackgroundPic(String url) { put("backgroundPic", url); }
    /**
     * Uses sp.getLong directly because num reads only ints. The default is 3 × 60 × 60 × 1000 =
     * 10,800,000 ms, which is three hours.
     */
    public long getWeatherRefreshInterval() { return sp.getLong("weatherRefreshInterval", 3 * 60 * 60 * 1000L); }
    public long getLastWeatherRefreshTime() { return sp.getLong("lastWeatherRefreshTime", 0L); }
    /**
     * put stores a Long with putLong, which matches the getLong above.
     */
    public void setLastWeatherRefreshTime(long t) { put("lastWeatherRefreshTime", t); }
    public boolean isDayMode() { return flag("dayMode", true); }
    public void setDayMode(boolean on) { put("dayMode", on); }
    public String getLastDate() { return str("lastDate", ""); }
    public void setLastDate(String d) { put("lastDate", d); }
    /** The day the reminders were last armed for, as yyyymmdd. */
    public void setCurrentDate(int y, int m, int d) { put("currentDate", y * 10000 + m * 100 + d); }
    /**
     * When currentDate is unset, returns today packed as year × 10000 + month × 100 + day. It adds
     * 1 to Calendar.MONTH, which counts from 0, so the default matches what setCurrentDate stores
     * when it is given a 1-based month.
     */
    public int getDateValue() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        return num("currentDate", c.get(java.util.Calendar.YEAR) * 10000 + (c.get(java.util.Calendar.MONTH) + 1) * 100 + c.get(java.util.Calendar.DATE));
    }

    // status bar notifications
    public boolean isStatusBarWeatherEnabled() { return flag(KEY_STATUS_BAR_WEATHER, false); }
    public void setStatusBarWeatherEnabled(boolean on) { put(KEY_STATUS_BAR_WEATHER, on); }
    /**
     * These four notification switches default to on, unlike statusBarWeather, which defaults to
     * off.
     */
    public boolean isWeatherNotifyOn() { return flag("weatherNotify", true); }
    public void setWeatherNotifyOn(boolean on) { put("weatherNotify", on); }
    public boolean isWeeklyNotifyOn() { return flag("weeklyNotify", true); }
    public void setWeeklyNotifyOn(boolean on) { put("weeklyNotify", on); }
    public boolean isWarnNotifyOn() { return flag("warnNotify", true); }
    public void setWarnNotifyOn(boolean on) { put("warnNotify", on); }
    public boolean isExtraNotifyOn() { return flag("extraNotify", true); }
    public void setExtraNotifyOn(boolean on) { put("extraNotify", on); }
    public int getWeatherTextColorIndex() { return num("weatherTextColor", 0); }
    /**
     * Alias: returns the stored weatherTextColor index, not a colour value.
     */
    public int getWeatherStatusTextColor() { return getWeatherTextColorIndex(); }
    public void setWeatherTextColorIndex(int i) { put("weatherTextColor", i); }
    public int getWeeklyTextColorIndex() { return num("weeklyTextColor", 0); }
    public void setWeeklyTextColorIndex(int i) { put("weeklyTextColor", i); }
    public int getWeeklyStatusTextColor() { return getWeeklyTextColorIndex(); }
    /**
     * Returns the weekly text colour index; the notification colour has no key of its own.
     */
    public int getNotificationColorIndex() { return getWeeklyTextColorIndex(); }

    // widgets
    public long getWidgetCycleInterval() { return sp.getLong("widgetCycleInterval", 0L); }
    /**
     * Written with putLong directly, so the getLong above reads the same type.
     */
    public void setWidgetCycleInterval(long ms) { sp.edit().putLong("widgetCycleInterval", ms).apply(); }
    public String getWidgetType() { return str("widgetType", ""); }
    public String getWidgetClickTarget() { return str("widgetClickTarget", ""); }
    public String getWidgetSkinName() { return str("widgetSkinName", ""); }
    public String getBackgroundPath() { return str("backgroundPath", ""); }
    public String getWidgetSkinPath() { return str("widgetSkinPath", ""); }
    public void setWidgetSkinPath(String p) { put("widgetSkinPath", p); }
    public void setWidgetSkinName(String n) { put("widgetSkinName", n); }
    /**
     * Alias of getWidgetSkinName.
     */
    public String getSkinName() { return getWidgetSkinName(); }
    public String getBgTheme() { return str("bgTheme", ""); }
    public void setBgTheme(String key) { put("bgTheme", key); }
    public String getDiyLogoPath() { return str("diyLogoPath", ""); }

    // notebook password, one value under the names its screens use
    public String getNotebookPassword() { return str("notebookPassword", ""); }
    public void setNotebookPassword(String p) { put("notebookPassword", p); }
    /**
     * Reads the same notebookPassword key as the pair above; setPassword below writes it too.
     */
    public String getNotePassword() { return getNotebookPassword(); }
    public void setNotePassword(String p) { setNotebookPassword(p); }
    public void setPassword(String p) { setNotebookPassword(p); }
    public String getNotebookEmail() { return str("notebookEmail", ""); }
    public void setNotebookEmail(String e) { put("notebookEmail", e); }
    public String getNotebookHint() { return str("notebookHint", ""); }

    // reminders
    public boolean isSystemFestival() { return flag("systemFestival", true); }
    public void setSystemFestival(boolean on) { put("systemFestival", on); }
    public boolean isMeFestival() { return flag("meFestival", true); }
    public void setMeFestival(boolean on) { put("meFestival", on); }
    public String getRingPath() { return str("remindRingPath", ""); }
    public void setRemindRingPath(String p) { put("remindRingPath", p); }
    public String getRingName() { return str("remindRingName", ""); }
    public void setRemindRingName(String n) { put("remindRingName", n); }
    /**
     * The global ringEnabled switch. It is separate from PrefsBase.isRingEnabled(sid), which reads
     * a per-notice "ring_" key; Java picks between them by the argument list.
     */
    public boolean isRingEnabled() { return flag("ringEnabled", true); }
    public boolean isNoticeEnabled() { return flag("noticeEnabled", true); }
    /**
     * Custom notices follow the meFestival switch and system notices follow systemFestival;
     * isFestivalNoticeOn and isInfoNoticeOn below read the same two keys.
     */
    public boolean isCustomNoticeEnabled() { return isMeFestival(); }
    public boolean isSystemNoticeEnabled() { return isSystemFestival(); }
    public boolean isFestivalNoticeOn() { return isMeFestival(); }
    public boolean isInfoNoticeOn() { return isSystemFestival(); }
    /** The pinned notice's id, 0 when none. */
    public int getTopNoticeId() { return num("topNoticeId", 0); }
    /**
     * Storing 0 makes getTopNoticeId report that no notice is pinned.
     */
    public void setTopNoticeId(int id) { put("topNoticeId", id); }
    /**
     * Each reminder hour and minute goes to its own key; this class has no getters for them.
     */
    public void setFirstRemindHour(int v) { put("firstRemindHour", v); }
    public void setFirstRemindMinute(int v) { put("firstRemindMinute", v); }
    public void setSecondRemindHour(int v) { put("secondRemindHour", v); }
    public void setSecondRemindMinute(int v) { put("secondRemindMinute", v); }
    public void setThirdRemindHour(int v) { put("thirdRemindHour", v); }
    public void setThirdRemindMinute(int v) { put("thirdRemindMinute", v); }

    // change flags read by the list screens (a saved or deleted note: the notebook tab reloads)
    public void setDataChanged(boolean b) { ApplicationManager.notesChanged = b; }
    /**
     * Unlike setDataChanged, these two flags are stored in the preferences file.
     */
    public void setSyncFlag(boolean b) { put("syncFlag", b); }
    public void setRefreshFlag(boolean b) { put("refreshFlag", b); }
}
