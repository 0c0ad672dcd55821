package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 0 请求中, 1 验证码已发 (去填验证码), 2 重设邮件已发, 3 无此账号, 4 连不上服务器 */
class EmailIdentifyHandler extends Handler {
    private final GetBackPswWithEmailActivity a;

    EmailIdentifyHandler(GetBackPswWithEmailActivity activity) {
        a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        a.loadingView.setVisibility(msg.what == 0 ? View.VISIBLE : View.GONE);
        if (msg.what == 1) {
            a.startActivity(new Intent(a, GetBackPswWithPhoneActivity.class).putExtra("phone", a.phone));
        } else if (msg.what == 2) {
            CalendarUtils.showToast(a, R.string.reset_mail_sent);
        } else if (msg.what == 3) {
            a.emailInput.setError(CalendarUtils.getErrorText(a, R.string.account_not_exist));
        } else if (msg.what == 4) {
            CalendarUtils.showToast(a, R.string.connectServerFailed);
        }
    }
}
