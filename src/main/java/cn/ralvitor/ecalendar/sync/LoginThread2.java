/*
 * Logs in with account and password on a background thread. It sends 0, stores the bean on the
 * activity, and sends 2, 3 or 4 to RegistHandler2.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 账号密码登录, 结果交 RegistHandler2 */
class LoginThread2 extends Thread {
    private final RegistAndLoginActivity activity;
    private final String account, password;
    private final Context context;

    LoginThread2(RegistAndLoginActivity activity, String account, String password, Context context) {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.context = context;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
        activity.bean = UserInfoApi.loginByPassword(account, password, context);
        // A null bean gives 4 (no connection) and "1000" gives 2; any other status gives 3 (wrong
        // account or password).
        activity.handler.sendEmptyMessage(activity.bean == null ? 4 : "1000".equals(activity.bean.status) ? 2 : 3);
    }
}
