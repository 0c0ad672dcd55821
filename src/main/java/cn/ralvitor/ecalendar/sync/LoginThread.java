package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 第三方授权换本账号登录: 14 成功, 15 失败 */
class LoginThread extends Thread {
    private final ManagerLoginUserActivity a;
    private final int type;
    private final String token, uid;

    LoginThread(ManagerLoginUserActivity activity, int type, String token, String uid) {
        a = activity;
        this.type = type;
        this.token = token;
        this.uid = uid;
    }

    @Override
    public void run() {
        a.loginBean = UserInfoApi.loginByOauth(a, type, token, uid);
        a.uiHandler.sendEmptyMessage(a.loginBean != null && "1000".equals(a.loginBean.status) ? 14 : 15);
    }
}
