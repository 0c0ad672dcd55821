/*
 * Counts down on the get-code button of LoginMobileActivity, showing the seconds left and keeping
 * the button disabled until the timer finishes.
 */
package cn.ralvitor.ecalendar.sync;

import android.os.CountDownTimer;

import cn.ralvitor.ecalendar.longshi.R;

/** 获取验证码按钮倒计时, 期间不可点 */
class CodeCountDownTimer extends CountDownTimer {
    private final LoginMobileActivity activity;

    CodeCountDownTimer(LoginMobileActivity activity, long millis, long interval) {
        super(millis, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long left) {
        // The button is disabled again on every tick, so it stays unclickable for the whole
        // countdown.
        activity.mGetCodeBtn.setEnabled(false);
        // left is in milliseconds and integer division drops the fraction, so 59500 shows as
        // "59s".
        activity.mGetCodeBtn.setText(left / 1000 + "s");
    }

    @Override
    public void onFinish() {
        activity.mGetCodeBtn.setEnabled(true);
        activity.mGetCodeBtn.setText(R.string.get_identify_code);
    }
}
