package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.sign.TodayTaskActivity;

import de.greenrobot.event.EventBus;

/** 0 请求中, 1 已登录 (obj 为凭据: 回给来的应用, 积分任务再打开任务页), 2 未登录 (去登录), 3 收起等待 */
class AuthLoginHandler extends Handler {
    private final AuthLoginActivity a;

    AuthLoginHandler(AuthLoginActivity activity) {
        a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (a.loadingView != null) a.loadingView.setVisibility(View.VISIBLE);
            return;
        }
        a.hideLoading();
        if (msg.what == 1) {
            a.authHelper.setResultUrl(a.schemes + "://AuthSuccess?code=1&ticket=" + msg.obj);
            EventBus.getDefault().post(a.authHelper);
            if (a.authHelper.getRequestUrl().startsWith("zhwnl://credits_task")) a.startActivity(new Intent(a, TodayTaskActivity.class));
            a.exitActivity();
        } else if (msg.what == 2) {
            a.startActivity(new Intent(a, RegistAndLoginActivity.class));
        }
    }
}
