package cn.lannenia.wlweather.deviceid;

import android.content.Context;

/**
 * The device id once received, kept across starts.
 */
public class DeviceIdStorage {

    private static final String FILE = "device_id";
    private static final String KEY = "id";

    /**
     * "" when none was saved.
     */
    public static String read(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void save(Context context, String deviceId) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY, deviceId).apply();
    }
}
