/*
 * Resets the password with phone, code and new password on a background thread. It posts 0 first,
 * then posts 1, 2 or 3.
 */
package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 用验证码设新密码: 1 成功, 2 验证码不对, 3 连不上服务器 */
class PhoneSecondResetThread extends Thread {
    private final GetBackPswWithPhoneSecondActivity activity;
    private final String phone, code, password;

    PhoneSecondResetThread(GetBackPswWithPhoneSecondActivity activity, String phone, String code, String password) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
        String s = UserInfoApi.status(activity, "v1/reset", "phone", phone, "code", code, "password", password);
        // "1000" gives 1 and an empty status (no reply) gives 3; any other status gives 2.
        activity.handler.sendEmptyMessage("1000".equals(s) ? 1 : s.isEmpty() ? 3 : 2);
    }
}
