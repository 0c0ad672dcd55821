/*
 * Handles the re-login page's result codes. Success from either the password login (2) or a
 * third-party login (12) returns RESULT_OK; other codes set an error or show a toast.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * 0 登录中, 1 取消, 2 登录成功, 3 密码错, 4 连不上服务器, 11 授权的不是原账号, 12 原账号授权成功
 */
class ReLoginHandler extends Handler {
    private final ReLoginAcitivity activity;

    ReLoginHandler(ReLoginAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only 0 shows the loading view; every other code, including 1, only hides it unless a
        // branch below acts.
        activity.loadingView.setVisibility(msg.what == 0 ? View.VISIBLE : View.GONE);
        // Both success paths close the page the same way through exitActivity.
        if (msg.what == 2 || msg.what == 12) {
            activity.setResult(Activity.RESULT_OK);
            activity.exitActivity();
        } else if (msg.what == 3) {
            activity.passwordEdit.setError(CalendarUtils.getErrorText(activity, R.string.wrongPassword));
        } else if (msg.what == 4) {
            CalendarUtils.showToast(activity, R.string.connectServerFailed);
        } else if (msg.what == 11) {
            CalendarUtils.showToast(activity, R.string.relogin_other_account);
        }
    }
}
