/*
 * Handles the codes from PhoneSecondResetThread on the set-new-password page. On success it closes
 * every open password-recovery page; otherwise it shows a toast.
 */
package cn.ralvitor.ecalendar.sync;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 0 提交中, 1 密码已重设 (关掉找回密码的各页), 2 验证码不对, 3 连不上服务器 */
class PhoneSecondHandler extends Handler {
    private final GetBackPswWithPhoneSecondActivity activity;

    PhoneSecondHandler(GetBackPswWithPhoneSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only 0 shows the loading view, so every result hides it.
        activity.loadingView.setVisibility(msg.what == 0 ? View.VISIBLE : View.GONE);
        if (msg.what == 1) {
            CalendarUtils.showToast(activity, R.string.psw_reset_ok);
            // The static instances are null-checked because the user may have come through only
            // one of the two recovery pages.
            if (GetBackPswWithPhoneActivity.instance != null) GetBackPswWithPhoneActivity.instance.finish();
            if (GetBackPswWithEmailActivity.instance != null) GetBackPswWithEmailActivity.instance.finish();
            activity.finish();
        } else if (msg.what != 0) {
            CalendarUtils.showToast(activity, msg.what == 2 ? R.string.login_code_error : R.string.connectServerFailed);
        }
    }
}
