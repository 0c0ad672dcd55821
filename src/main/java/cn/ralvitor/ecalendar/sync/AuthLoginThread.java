/*
 * Fetches a login ticket off the main thread. Message 0 shows the wait first, then
 * SyncLoginCallback gets TaskManager's ticket, which is null when signed out or refused.
 */
package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sign.TaskManager;

/** zhwnl://credits_task: 取登录凭据, 结果交 AuthLoginHandler */
class AuthLoginThread extends Thread {
    private final AuthLoginActivity activity;

    AuthLoginThread(AuthLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
        new SyncLoginCallback(activity).onResult(TaskManager.getInstance(activity).ticket());
    }
}
