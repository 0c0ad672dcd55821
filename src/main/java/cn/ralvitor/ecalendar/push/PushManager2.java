package cn.ralvitor.ecalendar.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

/** Registers the app with its push service (Getui). */
public class PushManager2 {
    public static void init(Context context) {
        PushManager.getInstance().initialize(context);
    }
}
