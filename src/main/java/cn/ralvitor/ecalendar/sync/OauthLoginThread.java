/*
 * Exchanges a third-party token and uid for an account login on a background thread. The bean is
 * stored on the activity and the result goes to RegistHandler2, using the same 0, 2, 3 and 4 codes
 * as the password login.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 第三方授权 (1 新浪 2 QQ 3 人人 4 百度 5 微信) 换本账号登录, 结果交 RegistHandler2 */
class OauthLoginThread extends Thread {
    private final RegistAndLoginActivity activity;
    private final int loginType;
    private final String token, uid;
    private final Context context;

    OauthLoginThread(RegistAndLoginActivity activity, int loginType, String token, String uid, Context context) {
        this.activity = activity;
        this.loginType = loginType;
        this.token = token;
        this.uid = uid;
        this.context = context;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
        // The login uses the context passed in rather than the activity.
        activity.bean = UserInfoApi.loginByOauth(context, loginType, token, uid);
        // A null bean gives 4 and status "1000" gives 2; any other status gives 3.
        activity.handler.sendEmptyMessage(activity.bean == null ? 4 : "1000".equals(activity.bean.status) ? 2 : 3);
    }
}
