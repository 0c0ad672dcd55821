/*
 * Serves both the phone-binding page and the get-back-password-by-phone page, depending on the
 * constructor used. Each message picks its activity, loading view and identify button from
 * whichever field is set. It then starts the code countdown, re-enables the button, moves to the
 * next step, sets an error, or finishes the binding.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * 绑定手机 / 找回密码的验证码页: 0 请求中, 1 验证码已发, 2 号码不对, 3 验证码对 (下一步), 4 验证码不对,
 * 5 连不上服务器, 6 已绑定 (obj 为账号资料), 7 号码已归别的账号
 */
class PhoneIdentifyHandler extends Handler {
    /**
     * Exactly one of bind and back is non-null, fixed by the constructor; every branch below
     * relies on this.
     */
    private final BindPhoneActivity bind;
    private final GetBackPswWithPhoneActivity back;

    PhoneIdentifyHandler(BindPhoneActivity activity) {
        bind = activity;
        back = null;
    }

    PhoneIdentifyHandler(GetBackPswWithPhoneActivity activity) {
        bind = null;
        back = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity a = bind != null ? bind : back;
        LoadingView loading = bind != null ? bind.loadingView : back.loadingView;
        Button identify = bind != null ? bind.identifyButton : back.identifyButton;
        // Only 0 shows the loading view, so every result message hides it.
        loading.setVisibility(msg.what == 0 ? View.VISIBLE : View.GONE);
        switch (msg.what) {
            case 1:
                CalendarUtils.showToast(a, R.string.identify_send_ok);
                // The password page starts its existing timer. The bind page gets a new 60000 ms
                // timer ticking every 1000 ms, stored on the activity so it can be reached later.
                if (back != null) back.countDownTimer.start();
                else (bind.countDownTimer = bind.new CodeCountDownTimer(60000, 1000)).start();
                break;
            case 2:
            case 5:
                // A failed request gives the button back its clickable state and label, so the
                // user can ask for a code again.
                identify.setClickable(true);
                identify.setText(R.string.get_identify_code);
                CalendarUtils.showToast(a, msg.what == 2 ? R.string.errorPhoneNum : R.string.connectServerFailed);
                break;
            case 3:
                if (back != null) {
                    // The phone and code read from back were stored by PhoneResetThread before the
                    // check.
                    a.startActivity(new Intent(a, GetBackPswWithPhoneSecondActivity.class).putExtra("phone", back.phone).putExtra("yanZhengMa", back.code));
                } else if (bind.isReplaceMode) {
                    // In replace mode the phone is bound right away with an empty password instead
                    // of opening the set-password page.
                    bind.bindPhone(bind.phone, "", bind.code, bind.mode);
                } else {
                    a.startActivity(new Intent(a, BindingPhoneSecondActivity.class).putExtra("phone", bind.phone).putExtra("yanzhengma", bind.code)
                            .putExtra("fromBind", bind.fromBind).putExtra("fromChange", bind.fromChange));
                }
                break;
            case 4:
                (bind != null ? bind.codeInput : back.identifyCodeInput).setError(CalendarUtils.getErrorText(a, R.string.login_code_error));
                break;
            case 6:
                // Message 6 uses bind without a null check, so it must only reach a handler built
                // for BindPhoneActivity. msg.obj must be a String holding the account data.
                bind.saveAccount((String) msg.obj, bind.accountStore.getAccountType());
                CalendarUtils.showToast(a, R.string.bind_phone_ok);
                a.setResult(Activity.RESULT_OK);
                a.finish();
                break;
            case 7:
                CalendarUtils.showToast(a, R.string.phone_registered);
                break;
        }
    }
}
