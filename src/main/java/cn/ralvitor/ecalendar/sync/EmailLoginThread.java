/*
 * Logs in with email and password on a background thread. The login bean is stored on the
 * activity, and a code for EmailRegistHandler is sent.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 邮箱加密码登录: 1 成功, 2 密码错, 3 邮箱未注册 (去注册), 4 连不上服务器 */
class EmailLoginThread extends Thread {
    private final EmailRegistActivity activity;
    private final String email, password;
    private final Context context;

    EmailLoginThread(EmailRegistActivity activity, String email, String password, Context context) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.context = context;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
        activity.loginBean = UserInfoApi.loginByPassword(email, password, context);
        // A null bean becomes an empty status, so a failed request falls through to code 4 below.
        String s = activity.loginBean == null ? "" : activity.loginBean.status;
        // "1007" gives 3, which the handler turns into a registration with the same credentials.
        // "1000" gives 1 and "" gives 4; any other status gives 2.
        activity.handler.sendEmptyMessage("1000".equals(s) ? 1 : "1007".equals(s) ? 3 : s.isEmpty() ? 4 : 2);
    }
}
