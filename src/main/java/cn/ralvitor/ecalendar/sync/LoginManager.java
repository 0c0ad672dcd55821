/*
 * A process-wide singleton over the SyncManager preferences that exposes the logged-in user's
 * profile fields. String fields go through get and put; integer fields read and write prefs
 * directly with a default of 0.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;

/**
 * 登录用户的资料, 与 SyncManager 同存在 "account" 里.
 */
public class LoginManager extends SyncManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static LoginManager instance;

    private LoginManager(Context context) {
        super(context);
    }

    /**
     * synchronized, so two threads calling this at the same time still get a single instance.
     */
    public static synchronized LoginManager getInstance(Context context) {
        if (instance == null) {
            // Only the context from the first call is used; later calls ignore their argument.
            instance = new LoginManager(context);
        }
        return instance;
    }

    public String getNick() {
        return get("nick");
    }

    /**
     * Alias of getNick that reads the same "nick" key.
     */
    public String getNickName() {
        return getNick();
    }

    public String getNickname() {
        return getNick();
    }

    public String getLogo() {
        return get("logo");
    }

    /**
     * Alias of getLogo that reads the same "logo" key.
     */
    public String getAvatarUrl() {
        return getLogo();
    }

    /**
     * Integer fields read prefs directly and return 0 when the key is absent.
     */
    public int getSex() {
        return prefs.getInt("sex", 0);
    }

    public String getBirth() {
        return get("birth");
    }

    public int getIsNormal() {
        return prefs.getInt("isNormal", 0);
    }

    public String getEmail() {
        return get("email");
    }

    public String getPhone() {
        return get("phone");
    }

    public String getAddress() {
        return get("address");
    }

    public int getPhoneVerified() {
        return prefs.getInt("phoneVerified", 0);
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public void setPhoneVerified(int verified) {
        // apply writes asynchronously, but a read on this instance right after it already sees the
        // new value.
        prefs.edit().putInt("phoneVerified", verified).apply();
    }

    public void setEmailVerified(int verified) {
        prefs.edit().putInt("emailVerified", verified).apply();
    }
}
