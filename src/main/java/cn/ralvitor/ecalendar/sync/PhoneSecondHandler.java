package cn.ralvitor.ecalendar.sync;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 0 提交中, 1 密码已重设 (关掉找回密码的各页), 2 验证码不对, 3 连不上服务器 */
class PhoneSecondHandler extends Handler {
    private final GetBackPswWithPhoneSecondActivity a;

    PhoneSecondHandler(GetBackPswWithPhoneSecondActivity activity) {
        a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        a.loadingView.setVisibility(msg.what == 0 ? View.VISIBLE : View.GONE);
        if (msg.what == 1) {
            CalendarUtils.showToast(a, R.string.psw_reset_ok);
            if (GetBackPswWithPhoneActivity.instance != null) GetBackPswWithPhoneActivity.instance.finish();
            if (GetBackPswWithEmailActivity.instance != null) GetBackPswWithEmailActivity.instance.finish();
            a.finish();
        } else if (msg.what != 0) {
            CalendarUtils.showToast(a, msg.what == 2 ? R.string.login_code_error : R.string.connectServerFailed);
        }
    }
}
