package cn.ralvitor.ecalendar.sync;

import android.content.Context;

/**
 * 登录用户的资料, 与 SyncManager 同存在 "account" 里.
 */
public class LoginManager extends SyncManager {

    private static LoginManager instance;

    private LoginManager(Context context) {
        super(context);
    }

    public static synchronized LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    public String getNick() {
        return get("nick");
    }

    public String getNickName() {
        return getNick();
    }

    public String getNickname() {
        return getNick();
    }

    public String getLogo() {
        return get("logo");
    }

    public String getAvatarUrl() {
        return getLogo();
    }

    public String getSex() {
        return get("sex");
    }

    public String getBirth() {
        return get("birth");
    }

    public String getIsNormal() {
        return get("isNormal");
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

    public String getPhoneVerified() {
        return get("phoneVerified");
    }
}
