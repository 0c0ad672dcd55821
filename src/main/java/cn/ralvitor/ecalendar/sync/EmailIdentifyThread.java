/*
 * Starts password recovery on a background thread. It sends 0 first, stores phone and email on the
 * activity, calls either the SMS-code endpoint or the reset-email endpoint, and maps the status
 * string to a handler code.
 */
package cn.ralvitor.ecalendar.sync;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 找回密码: 手机号发验证码 (1), 邮箱发重设邮件 (2); 3 无此账号, 4 连不上服务器 */
class EmailIdentifyThread extends Thread {
    private final GetBackPswWithEmailActivity activity;
    private final String email, number;

    EmailIdentifyThread(GetBackPswWithEmailActivity activity, String username, String email, String number) {
        this.activity = activity;
        this.email = email;
        this.number = number;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
        // A non-empty number selects the SMS path; otherwise the email path is used.
        boolean byPhone = !TextUtils.isEmpty(number);
        // Stored before the request so EmailIdentifyHandler can read the phone when it gets
        // message 1.
        activity.phone = number;
        activity.email = email;
        String s = byPhone ? UserInfoApi.status(activity, "v1/code", "usr", number, "type", "reset")
                : UserInfoApi.status(activity, "v1/reset_email", "email", email);
        // "1000" counts as success; an empty status means no reply. For example, an email request
        // with status "1000" gives 2, with "" gives 4, and with any other status gives 3.
        activity.handler.sendEmptyMessage("1000".equals(s) ? (byPhone ? 1 : 2) : s.isEmpty() ? 4 : 3);
    }
}
