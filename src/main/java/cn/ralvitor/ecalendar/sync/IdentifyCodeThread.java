/*
 * Requests an SMS code for the phone and type on a background thread and reports 1, 2 or 6 to
 * messageHandler.
 */
package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 请求短信验证码: 1 已发出, 2 号码不对, 6 连不上服务器 */
class IdentifyCodeThread extends Thread {
    private final PhoneRegistActivity activity;
    private final String phone, type;

    IdentifyCodeThread(PhoneRegistActivity activity, String phone, String type) {
        this.activity = activity;
        this.phone = phone;
        this.type = type;
    }

    @Override
    public void run() {
        String s = UserInfoApi.status(activity, "v1/code", "usr", phone, "type", type);
        // "1000" gives 1 and an empty status (no reply) gives 6; any other status gives 2.
        activity.messageHandler.sendEmptyMessage("1000".equals(s) ? 1 : s.isEmpty() ? 6 : 2);
    }
}
