package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The calendar half's one preferences file, shared by SettingsManager, AlarmHelper and
 * PreferenceStore so a value written through one is read through the others.
 */
class PrefsBase {
    static final String FILE = "ecalendar_settings";
    final SharedPreferences sp;

    PrefsBase(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /** Ring switch of a built-in notice, by sid. */
    public boolean isRingEnabled(String sid) {
        return sp.getBoolean("ring_" + sid, true);
    }

    String str(String key, String def) {
        return sp.getString(key, def);
    }

    int num(String key, int def) {
        return sp.getInt(key, def);
    }

    boolean flag(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    void put(String key, Object value) {
        SharedPreferences.Editor e = sp.edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else e.putString(key, String.valueOf(value));
        e.apply();
    }
}
