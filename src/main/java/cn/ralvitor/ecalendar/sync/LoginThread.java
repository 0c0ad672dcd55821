/*
 * Exchanges a third-party token and uid for an account login on a background thread. The bean is
 * stored on the activity, and 14 or 15 is posted to uiHandler.
 */
package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 第三方授权换本账号登录: 14 成功, 15 失败 */
class LoginThread extends Thread {
    private final ManagerLoginUserActivity activity;
    private final int type;
    private final String token, uid;

    LoginThread(ManagerLoginUserActivity activity, int type, String token, String uid) {
        this.activity = activity;
        this.type = type;
        this.token = token;
        this.uid = uid;
    }

    @Override
    public void run() {
        activity.loginBean = UserInfoApi.loginByOauth(activity, type, token, uid);
        // 14 needs both a non-null bean and status "1000"; a null bean or any other status gives
        // 15.
        activity.uiHandler.sendEmptyMessage(activity.loginBean != null && "1000".equals(activity.loginBean.status) ? 14 : 15);
    }
}
