/*
 * Stores and reads third-party authorization in the private SharedPreferences file "oauth", with
 * one key per type and field, such as Renren_access_token. getAuthMap and its aliases return all
 * three fields for a type and fill missing ones with an empty string, while bindAccount writes
 * them. The current login type comes from SyncManager rather than from this file.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import cn.ralvitor.ecalendar.sync.SyncManager;

/**
 * 第三方账号授权信息 (SharedPreferences "oauth"): 每种账号存 类型_access_token, 类型_uid, 类型_name.
 */
public class AccountHelper {

    public static final String TYPE_SINA = "Sina";
    public static final String TYPE_TENCENT = "Tencent";
    public static final String TYPE_RENREN = "Renren";
    public static final String TYPE_BAIDU = "Baidu";
    public static final String TYPE_WEIXIN = "Weixin";
    /**
     * Aliases for the same type names; SINA_ACCOUNT is also Sina.
     */
    public static final String SINA_TYPE = TYPE_SINA, SINA_ACCOUNT = TYPE_SINA, RENREN_TYPE = TYPE_RENREN, BAIDU_TYPE = TYPE_BAIDU, WEIXIN_TYPE = TYPE_WEIXIN;
    /**
     * Suffixes joined to a type name to form each key.
     */
    private static final String[] FIELDS = {"_access_token", "_uid", "_name"};

    private final Context context;
    private final SharedPreferences prefs;

    public AccountHelper(Context context) {
        // Only the application context is kept.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("oauth", Context.MODE_PRIVATE);
    }

    public HashMap<String, String> getAuthMap(String type) {
        HashMap<String, String> map = new HashMap<>();
        for (String f : FIELDS) map.put(type + f, prefs.getString(type + f, ""));
        return map;
    }

    public HashMap<String, String> getOauthInfoMap(String type) {
        return getAuthMap(type);
    }

    public HashMap<String, String> getAuthResult(String type) {
        return getAuthMap(type);
    }

    public HashMap<String, String> getAuthInfo(String type) {
        return getAuthMap(type);
    }

    public String getOauthName(String type) {
        return prefs.getString(type + "_name", "");
    }

    public boolean isAuthorized(String type) {
        // A type counts as authorized when its token is non-empty, whatever its uid or name hold.
        return !TextUtils.isEmpty(prefs.getString(type + "_access_token", ""));
    }

    /** 记下授权结果 (map 的键同 getAuthMap) */
    public void bindAccount(Map<String, String> map, String type, Object listener) {
        SharedPreferences.Editor e = prefs.edit();
        for (String f : FIELDS) {
            // Only fields present and non-null in the map are written, and all other stored values
            // stay as they were; a null map writes nothing.
            if (map != null && map.get(type + f) != null) e.putString(type + f, map.get(type + f));
        }
        e.apply();
    }

    public String getAccountType() {
        return SyncManager.getInstance(context).getLoginType();
    }
}
