/*
 * Turns the codes from IdentifyCodeThread and PhoneRegisterThread into UI on the phone
 * registration page. It shows the checking spinner, starts the code countdown, re-enables the
 * get-code button after a failure, opens the set-password page, or marks the code field.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 1 验证码已发, 2 号码不对, 3 核对中, 4 验证码对 (去设密码), 5 验证码不对, 6 连不上服务器 */
class PhoneRegistHandler extends Handler {
    private final PhoneRegistActivity activity;

    PhoneRegistHandler(PhoneRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only 3 (checking) shows the loading view; 1, sent without a preceding 3, still hides it
        // harmlessly.
        activity.loadingView.setVisibility(msg.what == 3 ? View.VISIBLE : View.GONE);
        if (msg.what == 1) {
            CalendarUtils.showToast(activity, R.string.identify_send_ok);
            // A new 60-second countdown ticking each second is created for every code sent and
            // stored on the activity.
            activity.identifyTimer = activity.new IdentifyCountDownTimer(60000, 1000);
            activity.identifyTimer.start();
        } else if (msg.what == 2 || msg.what == 6) {
            // After a bad number or no connection the button is made clickable again with its
            // original label.
            activity.identifyButton.setClickable(true);
            activity.identifyButton.setText(R.string.get_identify_code);
            CalendarUtils.showToast(activity, msg.what == 2 ? R.string.errorPhoneNum : R.string.connectServerFailed);
        } else if (msg.what == 4) {
            // Only the phone number is passed on; the verified code is not.
            activity.startActivity(new Intent(activity, PhoneRegistASecondActivity.class).putExtra("phone", activity.phoneNumber));
        } else if (msg.what == 5) {
            activity.identifyCodeEdit.setError(CalendarUtils.getErrorText(activity, R.string.login_code_error));
        }
    }
}
