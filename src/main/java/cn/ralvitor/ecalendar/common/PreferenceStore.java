/*
 * Typed getters and setters over the one shared preferences file that PrefsBase opens. Every
 * method reads or writes a single key through str, num, flag or put, so the values here are the
 * same ones SettingsManager and AlarmHelper see. Each getInstance call builds a new wrapper rather
 * than returning a kept instance.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;

/** Guide state, notice picks, notebook view, red points and widget configs. */
public class PreferenceStore extends PrefsBase {
    /**
     * Package-visible so other classes in this package can use the same key names; the other keys
     * are written inline as literals.
     */
    static final String KEY_SHOW_GUIDE = "showGuide";
    static final String KEY_WIDGET_DIALOG = "widgetDialog";

    private PreferenceStore(Context context) {
        super(context);
    }

    /** A light view on the shared preferences file, which Android keeps cached. */
    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    /**
     * Defaults to true, so the guide shows until setShowGuide(false) is stored.
     */
    public boolean isShowGuide() { return flag(KEY_SHOW_GUIDE, true); }
    public void setShowGuide(boolean show) { put(KEY_SHOW_GUIDE, show); }
    /** The overlay hint counts as done once the guide has been left. */
    public boolean isGuideDone() { return !isShowGuide(); }

    public String getNoticeIds() { return str("noticeIds", ""); }
    public void setNoticeIds(String ids) { put("noticeIds", ids); }
    /**
     * Reads 1 until a mode has been stored.
     */
    public int getNoteViewMode() { return num("noteViewMode", 1); }
    public void setNoteViewMode(int mode) { put("noteViewMode", mode); }
    public String getLocalCityKey() { return str("localCityKey", ""); }
    public String getDefaultCalendarInfo() { return str("defaultCalendarInfo", ""); }
    public String getToken() { return str("token", ""); }

    /**
     * The red point shows when the stored count is above zero or the state is exactly "1". For
     * example, count 0 with state "1" shows it, and count 0 with the default state "0" does not.
     */
    public boolean hasPersonalizePoint() { return num("personalizeNum", 0) > 0 || "1".equals(str("personalizeState", "0")); }
    public String getPersonalizeNum() { return String.valueOf(num("personalizeNum", 0)); }
    public void setPersonalizeNum(int n) { put("personalizeNum", n); }
    public void setPersonalizeState(String state) { put("personalizeState", state); }
    public boolean hasMineMessagePoint() { return flag("mineMessagePoint", false); }
    public boolean hasToolsPoint() { return flag("toolsPoint", false); }
    public boolean hasSettingPoint() { return flag("settingPoint", false); }
    /**
     * Each id has its own key, "adPoint" plus the id, so id 42 uses "adPoint42". An id that was
     * never set counts as showing its point.
     */
    public boolean hasAdPoint(long id) { return flag("adPoint" + id, true); }
    public void setAdPoint(long id, boolean on) { put("adPoint" + id, on); }
    public boolean isShowWidgetDialog() { return flag(KEY_WIDGET_DIALOG, true); }
    public String getPushAlias() { return str("pushAlias", ""); }
    public void setPushAliasChecked() { put("pushAliasChecked", true); }
}
