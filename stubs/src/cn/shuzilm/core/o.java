// Stand-in for the ShuZiLM device-ID SDK's obfuscated entry `o` (not served): c() = init, d() = config,
// b() = query, which answers on the main thread with an id derived from ANDROID_ID and the package name.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class o {
    public static void c(Context context, String appKey) {
    }

    public static void d(String key, String value) {
    }

    public static void b(Context context, String channel, String extra, int mode, n callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = UUID.nameUUIDFromBytes((androidId + "/" + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.a(id));
    }
}
