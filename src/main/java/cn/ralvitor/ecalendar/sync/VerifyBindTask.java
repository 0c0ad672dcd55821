/*
 * Checks an SMS code for a phone number on a background thread and reports the result to the
 * activity's handler.
 */
package cn.ralvitor.ecalendar.sync;

import android.os.Handler;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

/** 核对号码的验证码, 结果交 PhoneIdentifyHandler: 3 对, 4 不对, 5 连不上服务器 */
class VerifyBindTask extends Thread {
    private final BindPhoneActivity activity;
    private final String phone, code;

    VerifyBindTask(BindPhoneActivity activity, String phone, String code, String codeAfter) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void run() {
        // The code is stored on the activity before the check, so it is kept whatever the server
        // answers.
        activity.code = code;
        check(activity, activity.handler, phone, code);
    }

    static void check(android.content.Context context, Handler handler, String phone, String code) {
        handler.sendEmptyMessage(0);
        String s = UserInfoApi.status(context, "v1/check_code", "usr", phone, "code", code);
        // Message 0 goes out before the request. After it, status 1000 gives 3, an empty status
        // (no reply, or no status field) gives 5, and any other status gives 4.
        handler.sendEmptyMessage("1000".equals(s) ? 3 : s.isEmpty() ? 5 : 4);
    }
}
