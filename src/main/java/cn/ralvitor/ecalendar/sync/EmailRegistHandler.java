/*
 * Handles the email login and registration codes on the UI thread. It keeps the loading view up
 * while a request runs, finishes with RESULT_OK on success, moves an unregistered email into
 * registration, and shows toasts for the other codes.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 0 请求中, 1 已登录, 2 密码错, 3 邮箱未注册 (注册), 4 连不上服务器, 5 注册被拒 */
class EmailRegistHandler extends Handler {
    private final EmailRegistActivity activity;

    EmailRegistHandler(EmailRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Returns early so the loading view stays visible; every later code calls hideLoading
        // first.
        if (msg.what == 0) {
            activity.loadingView.setVisibility(View.VISIBLE);
            return;
        }
        activity.hideLoading();
        if (msg.what == 1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (msg.what == 3) {
            // Starts registration with the email and password held on the activity, so the user
            // does not have to enter them again.
            activity.regist(activity.getApplicationContext(), activity.email, activity.password);
        } else {
            // 2 and 4 get their own toasts. Every other code, such as 5 from a refused
            // registration, shows email_registered.
            CalendarUtils.showToast(activity, msg.what == 2 ? R.string.wrongPassword : msg.what == 4 ? R.string.connectServerFailed : R.string.email_registered);
        }
    }
}
