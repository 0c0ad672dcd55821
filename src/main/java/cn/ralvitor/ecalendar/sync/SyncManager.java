/*
 * Keeps the logged-in account, login type, device id and sync settings in the private
 * SharedPreferences file "account", opened through the application context. String reads default
 * to an empty string, so an absent value and a logged-out state look the same. Several getters are
 * aliases for one key: the uid, the access token, the account name and the login type each have
 * more than one name.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 登录账号与同步状态 (SharedPreferences "account"). 未登录时 uid 为 "".
 */
public class SyncManager {

    public static final String PREFS = "account";
    /**
     * Created once by getInstance; contexts passed on later calls are ignored.
     */
    private static SyncManager instance;
    final SharedPreferences prefs;

    SyncManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncManager(context);
        }
        return instance;
    }

    String get(String key) {
        return prefs.getString(key, "");
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but readers of these preferences see the new
        // value at once.
        prefs.edit().putString(key, value).apply();
    }

    /** 登录成功后记下账号 (登录凭据 acctk 也记作 secret, 退出登录时查它) */
    public void setAccount(String uid, String accessToken, String account, String loginType) {
        // All six keys go into one edit, so they are applied together.
        prefs.edit().putString("uid", uid).putString("acctk", accessToken).putString("secret", accessToken).putString("account", account)
                .putString("loginType", loginType).putString("lastLoginType", account).apply();
    }

    public String getUid() {
        return get("uid");
    }

    public String getUserId() {
        return getUid();
    }

    public String getSyncId() {
        return getUid();
    }

    /** The Renren account bound for the birthday import. */
    public String getRenrenToken() {
        return get("renrenToken");
    }

    public String getAccessToken() {
        return get("acctk");
    }

    public String getUserToken() {
        return getAccessToken();
    }

    public String getAccountToken() {
        return getAccessToken();
    }

    public String getUserSecret() {
        return get("secret");
    }

    public String getAccount() {
        return get("account");
    }

    public String getAccountName() {
        return getAccount();
    }

    public String getUserName() {
        return getAccount();
    }

    /** 上次登录填的账号, 登录页预填用 */
    public String getLastLoginType() {
        return get("lastLoginType");
    }

    public String getLoginType() {
        return get("loginType");
    }

    public String getAccountType() {
        return getLoginType();
    }

    public String getClient() {
        return "android";
    }

    /** 本机标识, 首次读取时生成 */
    public String getDevice() {
        String device = get("device");
        // An empty value means no id is stored yet, so a random UUID is made and saved, and later
        // calls return that same id.
        if (device.isEmpty()) {
            device = UUID.randomUUID().toString();
            put("device", device);
        }
        return device;
    }

    public long getLastSyncTime() {
        // Zero means no sync time has been stored.
        return prefs.getLong("lastSyncTime", 0);
    }

    public void setLastSyncTime(long time) {
        prefs.edit().putLong("lastSyncTime", time).apply();
    }

    /** 云端各类条数 (JSON: note, event, todo, festival, notice) */
    public String getCloudCounts(Context context) {
        // The context argument is not used; the value is whatever setCloudCounts last stored, or
        // an empty string.
        return get("cloudCounts");
    }

    public void setCloudCounts(String json) {
        put("cloudCounts", json);
    }

    public void setSyncInfo(String info) {
        put("syncInfo", info);
    }

    public void setSyncEnabled(boolean enabled) {
        prefs.edit().putBoolean("syncEnabled", enabled).apply();
    }

    public void setManagerEntered(boolean entered) {
        prefs.edit().putBoolean("managerEntered", entered).apply();
    }

    /** 解除绑定的账号 (邮箱/手机) */
    public void unbindCard(String key) {
        // The key itself is removed rather than set to an empty string; get still reads it back as
        // empty.
        prefs.edit().remove(key).apply();
    }
}
