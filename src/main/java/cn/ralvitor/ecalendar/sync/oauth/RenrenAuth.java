/*
 * Returns every entry in the private "renren" preferences file as a map of Object values.
 */
package cn.ralvitor.ecalendar.sync.oauth;

import android.content.Context;

import java.util.HashMap;

/** 人人授权结果, 存在 PREFS_NAME 里 (Ren_access_token, Ren_user_id) */
public class RenrenAuth {
    public static final String PREFS_NAME = "renren";
    private final Context context;

    private RenrenAuth(Context context) {
        this.context = context;
    }

    public static RenrenAuth getInstance(Context context) {
        return new RenrenAuth(context);
    }

    public HashMap<String, Object> getParams() {
        // getAll keeps each value's stored type, so entries may be strings, numbers or booleans;
        // changes to the copy do not reach the preferences.
        return new HashMap<>(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll());
    }
}
