/*
 * Runs the second phone-binding step off the main thread: BindPhoneTask.bind receives the phone,
 * new password, code and mode, and reports its result through the activity's handler.
 */
package cn.ralvitor.ecalendar.sync;

/** 绑定第二步: 设好密码后绑定, 结果交 BindSecondHandler */
class BindTaskSecond extends Thread {
    private final BindingPhoneSecondActivity activity;
    private final String phone, password, code, mode;

    BindTaskSecond(BindingPhoneSecondActivity activity, String phone, String password, String code, String mode) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.code = code;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The result goes to activity.handler, so it is handled on that handler's thread, not on
        // this one.
        BindPhoneTask.bind(activity, activity.handler, phone, password, code, mode);
    }
}
