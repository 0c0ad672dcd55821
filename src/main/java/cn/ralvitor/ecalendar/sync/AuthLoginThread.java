package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sign.TaskManager;

/** zhwnl://credits_task: 取登录凭据, 结果交 AuthLoginHandler */
class AuthLoginThread extends Thread {
    private final AuthLoginActivity a;

    AuthLoginThread(AuthLoginActivity activity) {
        a = activity;
    }

    @Override
    public void run() {
        a.handler.sendEmptyMessage(0);
        new SyncLoginCallback(a).onResult(TaskManager.getInstance(a).ticket());
    }
}
