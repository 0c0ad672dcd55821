/*
 * Shows the phone binding outcome in BindingPhoneSecondActivity. The loading view is visible only
 * for message 0. Success saves the returned account and closes both binding screens with
 * RESULT_OK, and any other message shows its error toast.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 0 绑定中, 6 已绑定 (关掉两步), 4 验证码不对, 5 连不上服务器, 7 号码已归别的账号 */
class BindSecondHandler extends Handler {
    private final BindingPhoneSecondActivity activity;

    BindSecondHandler(BindingPhoneSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingView.setVisibility(msg.what == 0 ? View.VISIBLE : View.GONE);
        if (msg.what == 6) {
            // obj is the account JSON sent by BindPhoneTask, saved under the current account type.
            activity.saveAccount((String) msg.obj, activity.accountStore.getAccountType());
            CalendarUtils.showToast(activity, R.string.bind_phone_ok);
            // The first binding screen is also finished if it is still open, so both steps close
            // together.
            if (BindPhoneActivity.currentActivity != null) BindPhoneActivity.currentActivity.finish();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (msg.what != 0) {
            CalendarUtils.showToast(activity, msg.what == 4 ? R.string.login_code_error : msg.what == 5 ? R.string.connectServerFailed : R.string.phone_registered);
        }
    }
}
