package cn.ralvitor.ecalendar.sync;

import android.content.Context;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 重新登录: 账号密码登录, 结果交 ReLoginHandler (2 成功, 3 密码错, 4 连不上服务器) */
class LoginWithPasswordThread extends Thread {
    private final ReLoginAcitivity a;
    private final String account, password;
    private final Context context;

    LoginWithPasswordThread(ReLoginAcitivity activity, String account, String password, Context context) {
        a = activity;
        this.account = account;
        this.password = password;
        this.context = context;
    }

    @Override
    public void run() {
        a.messageHandler.sendEmptyMessage(0);
        a.loginBean = UserInfoApi.loginByPassword(account, password, context);
        a.messageHandler.sendEmptyMessage(a.loginBean == null ? 4 : "1000".equals(a.loginBean.status) ? 2 : 3);
    }
}
