/*
 * Checks the SMS code for a phone on a background thread. It posts 3 so the loading view shows,
 * then posts 4, 5 or 6.
 */
package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 核对号码的验证码: 4 对, 5 不对, 6 连不上服务器 */
class PhoneRegisterThread extends Thread {
    private final PhoneRegistActivity activity;
    private final String phone, code;

    PhoneRegisterThread(PhoneRegistActivity activity, String phone, String code, String email) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void run() {
        activity.messageHandler.sendEmptyMessage(3);
        String s = UserInfoApi.status(activity, "v1/check_code", "usr", phone, "code", code);
        // "1000" gives 4 and an empty status (no reply) gives 6; any other status gives 5.
        activity.messageHandler.sendEmptyMessage("1000".equals(s) ? 4 : s.isEmpty() ? 6 : 5);
    }
}
