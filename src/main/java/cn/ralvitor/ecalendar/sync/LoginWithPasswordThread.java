/*
 * Logs in with account and password on a background thread for re-login. It posts 0 first so the
 * loading view shows, then posts the result code.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 重新登录: 账号密码登录, 结果交 ReLoginHandler (2 成功, 3 密码错, 4 连不上服务器) */
class LoginWithPasswordThread extends Thread {
    private final ReLoginAcitivity activity;
    private final String account, password;
    private final Context context;

    LoginWithPasswordThread(ReLoginAcitivity activity, String account, String password, Context context) {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.context = context;
    }

    @Override
    public void run() {
        activity.messageHandler.sendEmptyMessage(0);
        activity.loginBean = UserInfoApi.loginByPassword(account, password, context);
        // The order of checks matters: a null bean is tested first, so the status is read only
        // when a bean exists. For example, status "1001" gives 3.
        activity.messageHandler.sendEmptyMessage(activity.loginBean == null ? 4 : "1000".equals(activity.loginBean.status) ? 2 : 3);
    }
}
