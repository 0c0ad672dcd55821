package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 0 请求中, 1 已登录, 2 密码错, 3 邮箱未注册 (注册), 4 连不上服务器, 5 注册被拒 */
class EmailRegistHandler extends Handler {
    private final EmailRegistActivity a;

    EmailRegistHandler(EmailRegistActivity activity) {
        a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            a.loadingView.setVisibility(View.VISIBLE);
            return;
        }
        a.hideLoading();
        if (msg.what == 1) {
            a.setResult(Activity.RESULT_OK);
            a.finish();
        } else if (msg.what == 3) {
            a.regist(a.getApplicationContext(), a.email, a.password);
        } else {
            CalendarUtils.showToast(a, msg.what == 2 ? R.string.wrongPassword : msg.what == 4 ? R.string.connectServerFailed : R.string.email_registered);
        }
    }
}
