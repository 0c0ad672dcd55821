package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/** The share sheet is up: the waiting view goes. */
class ShareDoneRunnable implements Runnable {
    private final TodoDetailActivity a;

    ShareDoneRunnable(TodoDetailActivity activity) {
        a = activity;
    }

    @Override
    public void run() {
        a.layoutWait.setVisibility(View.GONE);
    }
}
