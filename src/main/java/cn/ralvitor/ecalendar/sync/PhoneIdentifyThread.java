/*
 * Resends a password-reset SMS code on a background thread through SendSmsTask, using the uid
 * argument as the number.
 */
package cn.ralvitor.ecalendar.sync;

/** 找回密码时重发验证码 (号码在 uid 里) */
class PhoneIdentifyThread extends Thread {
    private final GetBackPswWithPhoneActivity activity;
    private final String uid;

    PhoneIdentifyThread(GetBackPswWithPhoneActivity activity, String phone, String email, String uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void run() {
        // SendSmsTask reports to activity.handler, so the result goes through the same codes as
        // the first request.
        SendSmsTask.send(activity, activity.handler, uid, "reset");
    }
}
