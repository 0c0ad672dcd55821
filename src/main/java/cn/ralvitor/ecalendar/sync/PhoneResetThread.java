/*
 * Checks the SMS code during password recovery on a background thread, reporting through
 * VerifyBindTask to the activity's handler.
 */
package cn.ralvitor.ecalendar.sync;

/** 找回密码: 核对验证码, 对了去设新密码 */
class PhoneResetThread extends Thread {
    private final GetBackPswWithPhoneActivity activity;
    private final String phone, code;

    PhoneResetThread(GetBackPswWithPhoneActivity activity, String phone, String code, String password) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void run() {
        // Stored before the check so PhoneIdentifyHandler, on code 3, can pass the code on to the
        // set-password page.
        activity.code = code;
        VerifyBindTask.check(activity, activity.handler, phone, code);
    }
}
