/*
 * Requests an SMS code on a background thread and turns the account server's status into a handler
 * message.
 */
package cn.ralvitor.ecalendar.sync;

import android.os.Handler;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 请求短信验证码, 结果交 PhoneIdentifyHandler: 1 已发, 2 号码不对, 5 连不上服务器 */
class SendSmsTask extends Thread {
    private final BindPhoneActivity activity;
    private final String phone, type;

    SendSmsTask(BindPhoneActivity activity, String phone, String type) {
        this.activity = activity;
        this.phone = phone;
        this.type = type;
    }

    @Override
    public void run() {
        send(activity, activity.handler, phone, type);
    }

    /**
     * Static so callers with their own handler can reuse it: status 1000 gives 1, an empty status
     * (no reply, or no status field) gives 5, and any other status gives 2.
     */
    static void send(android.content.Context context, Handler handler, String phone, String type) {
        String s = UserInfoApi.status(context, "v1/code", "usr", phone, "type", type);
        handler.sendEmptyMessage("1000".equals(s) ? 1 : s.isEmpty() ? 5 : 2);
    }
}
