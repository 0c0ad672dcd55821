/*
 * Signs in through UserInfoApi with the given OAuth type, token and uid on its own thread. When no
 * result comes back, or its status is anything but "1000", it posts message 5 to the activity's
 * share handler.
 */
package cn.ralvitor.ecalendar.tools.share;

import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 未登录时用微博授权登录本账号; 失败时消息 5 */
class LoginThread extends Thread {
    private final ShareToSnsActivity activity;
    private final int type;
    private final String token, uid;

    LoginThread(ShareToSnsActivity activity, int type, String token, String uid) {
        this.activity = activity;
        this.type = type;
        this.token = token;
        this.uid = uid;
    }

    @Override
    public void run() {
        SynLoginBean bean = UserInfoApi.loginByOauth(activity, type, token, uid);
        if (bean == null || !"1000".equals(bean.status)) activity.shareHandler.sendEmptyMessage(5);
    }
}
