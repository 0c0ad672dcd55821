package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 用验证码设新密码: 1 成功, 2 验证码不对, 3 连不上服务器 */
class PhoneSecondResetThread extends Thread {
    private final GetBackPswWithPhoneSecondActivity a;
    private final String phone, code, password;

    PhoneSecondResetThread(GetBackPswWithPhoneSecondActivity activity, String phone, String code, String password) {
        a = activity;
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    @Override
    public void run() {
        a.handler.sendEmptyMessage(0);
        String s = UserInfoApi.status(a, "v1/reset", "phone", phone, "code", code, "password", password);
        a.handler.sendEmptyMessage("1000".equals(s) ? 1 : s.isEmpty() ? 3 : 2);
    }
}
