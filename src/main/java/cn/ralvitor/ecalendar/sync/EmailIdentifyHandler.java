/*
 * Turns the result codes posted by EmailIdentifyThread into UI on the get-back-password-by-email
 * page: it opens the phone code page, shows a toast, or sets a field error.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 0 请求中, 1 验证码已发 (去填验证码), 2 重设邮件已发, 3 无此账号, 4 连不上服务器 */
class EmailIdentifyHandler extends Handler {
    private final GetBackPswWithEmailActivity activity;

    EmailIdentifyHandler(GetBackPswWithEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 0 shows the loading view, so every result message also hides it.
        activity.loadingView.setVisibility(msg.what == 0 ? View.VISIBLE : View.GONE);
        if (msg.what == 1) {
            // activity.phone was set by EmailIdentifyThread before the request, so the code page
            // gets the number the code was sent to.
            activity.startActivity(new Intent(activity, GetBackPswWithPhoneActivity.class).putExtra("phone", activity.phone));
        } else if (msg.what == 2) {
            CalendarUtils.showToast(activity, R.string.reset_mail_sent);
        } else if (msg.what == 3) {
            activity.emailInput.setError(CalendarUtils.getErrorText(activity, R.string.account_not_exist));
        } else if (msg.what == 4) {
            CalendarUtils.showToast(activity, R.string.connectServerFailed);
        }
    }
}
