/*
 * Drives AuthLoginActivity from the ticket request's results. Message 0 shows the loading view,
 * and any other message hides it first. With a ticket, the result URL is posted on EventBus for
 * the calling app, and a credits request also opens the task page before exiting. Without a
 * ticket, the sign-in screen opens.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.sign.TodayTaskActivity;

import de.greenrobot.event.EventBus;

/** 0 请求中, 1 已登录 (obj 为凭据: 回给来的应用, 积分任务再打开任务页), 2 未登录 (去登录), 3 收起等待 */
class AuthLoginHandler extends Handler {
    private final AuthLoginActivity activity;

    AuthLoginHandler(AuthLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (activity.loadingView != null) activity.loadingView.setVisibility(View.VISIBLE);
            return;
        }
        activity.hideLoading();
        if (msg.what == 1) {
            activity.authHelper.setResultUrl(activity.schemes + "://AuthSuccess?code=1&ticket=" + msg.obj);
            EventBus.getDefault().post(activity.authHelper);
            // Started before exitActivity, so the task page opens as this screen closes.
            if (activity.authHelper.getRequestUrl().startsWith("zhwnl://credits_task")) activity.startActivity(new Intent(activity, TodayTaskActivity.class));
            activity.exitActivity();
        } else if (msg.what == 2) {
            activity.startActivity(new Intent(activity, RegistAndLoginActivity.class));
        }
    }
}
