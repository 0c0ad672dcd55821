/*
 * Handles the registration codes on the phone set-password page. On success it also closes the
 * first registration page and returns RESULT_OK; otherwise it shows a toast.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 0 注册中, 1 注册成功 (关掉注册的两页), 2 注册被拒, 3 连不上服务器 */
class RegistHandler extends Handler {
    private final PhoneRegistASecondActivity activity;

    RegistHandler(PhoneRegistASecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only 0 shows the loading view, so every result hides it.
        activity.loadingView.setVisibility(msg.what == 0 ? View.VISIBLE : View.GONE);
        if (msg.what == 1) {
            CalendarUtils.showToast(activity, R.string.regist_success);
            // PhoneRegistActivity.activity is a static reference that may be null if that page is
            // already gone, hence the check.
            if (PhoneRegistActivity.activity != null) PhoneRegistActivity.activity.finish();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (msg.what == 2) {
            CalendarUtils.showToast(activity, R.string.phone_registered);
        } else if (msg.what == 3) {
            CalendarUtils.showToast(activity, R.string.connectServerFailed);
        }
    }
}
