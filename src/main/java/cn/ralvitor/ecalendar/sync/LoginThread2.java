package cn.ralvitor.ecalendar.sync;

import android.content.Context;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 账号密码登录, 结果交 RegistHandler2 */
class LoginThread2 extends Thread {
    private final RegistAndLoginActivity a;
    private final String account, password;
    private final Context context;

    LoginThread2(RegistAndLoginActivity activity, String account, String password, Context context) {
        a = activity;
        this.account = account;
        this.password = password;
        this.context = context;
    }

    @Override
    public void run() {
        a.handler.sendEmptyMessage(0);
        a.bean = UserInfoApi.loginByPassword(account, password, context);
        a.handler.sendEmptyMessage(a.bean == null ? 4 : "1000".equals(a.bean.status) ? 2 : 3);
    }
}
