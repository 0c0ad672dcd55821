package cn.ralvitor.ecalendar.sync;

import android.content.Context;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 第三方授权 (1 新浪 2 QQ 3 人人 4 百度 5 微信) 换本账号登录, 结果交 RegistHandler2 */
class OauthLoginThread extends Thread {
    private final RegistAndLoginActivity a;
    private final int loginType;
    private final String token, uid;
    private final Context context;

    OauthLoginThread(RegistAndLoginActivity activity, int loginType, String token, String uid, Context context) {
        a = activity;
        this.loginType = loginType;
        this.token = token;
        this.uid = uid;
        this.context = context;
    }

    @Override
    public void run() {
        a.handler.sendEmptyMessage(0);
        a.bean = UserInfoApi.loginByOauth(context, loginType, token, uid);
        a.handler.sendEmptyMessage(a.bean == null ? 4 : "1000".equals(a.bean.status) ? 2 : 3);
    }
}
