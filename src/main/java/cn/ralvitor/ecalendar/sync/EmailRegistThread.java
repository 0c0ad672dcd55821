/*
 * Registers with email and password on a background thread. The login endpoint helper is pointed
 * at the account register URL, the login bean is stored on the activity, and code 1, 4 or 5 is
 * sent to EmailRegistHandler.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;

import java.util.Hashtable;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 邮箱加密码注册 (成功即登录): 1 成功, 5 被拒, 4 连不上服务器 */
class EmailRegistThread extends Thread {
    private final EmailRegistActivity activity;
    private final String email, password;
    private final Context context;

    EmailRegistThread(EmailRegistActivity activity, String email, String password, Context context) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.context = context;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
        Hashtable<String, String> ht = new Hashtable<>();
        ht.put("email", email);
        ht.put("password", password);
        // The result goes into activity.loginBean, the same field the email login uses, so a
        // successful registration leaves the activity logged in.
        activity.loginBean = UserInfoApi.login(ApiConfig.baseUrl + "account/v1/register", ht, email, "0", context);
        // A null bean gives 4 and status "1000" gives 1; any other status gives 5.
        activity.handler.sendEmptyMessage(activity.loginBean == null ? 4 : "1000".equals(activity.loginBean.status) ? 1 : 5);
    }
}
