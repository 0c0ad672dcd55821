/*
 * Keeps the gesture pattern and an on/off flag in the private "gesture_lock" preferences. Saving a
 * pattern also turns the lock on. Clearing removes only the pattern, yet that alone turns
 * isLockEnabled false, because a non-empty pattern is required. disableLock keeps the pattern, so
 * checkPassword still accepts it.
 */
package cn.ralvitor.ecalendar.tools.locked;

import android.content.Context;
import android.content.SharedPreferences;

/** The notebook's gesture lock: its stored pattern and whether the lock is on. */
public class LockedScreenManager {
    private final SharedPreferences prefs;

    public LockedScreenManager(Context context) {
        prefs = context.getSharedPreferences("gesture_lock", Context.MODE_PRIVATE);
    }

    public boolean hasPassword() {
        return prefs.getString("pattern", "").length() > 0;
    }

    public void savePassword(String pattern) {
        prefs.edit().putString("pattern", pattern).putBoolean("enabled", true).apply();
    }

    public boolean checkPassword(String pattern) {
        return hasPassword() && prefs.getString("pattern", "").equals(pattern);
    }

    public void clearPassword() {
        prefs.edit().remove("pattern").apply();
    }

    public boolean isLockEnabled() {
        // A missing "enabled" key counts as on, so a stored pattern by itself means the lock is
        // on.
        return hasPassword() && prefs.getBoolean("enabled", true);
    }

    public boolean isNeedSelfLogin() {
        return isLockEnabled();
    }

    public void disableLock() {
        prefs.edit().putBoolean("enabled", false).apply();
    }
}
