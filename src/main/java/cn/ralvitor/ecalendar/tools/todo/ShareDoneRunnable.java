package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/** The share sheet is up: the waiting view goes. */
class ShareDoneRunnable implements Runnable {
    private final TodoDetailActivity activity;

    ShareDoneRunnable(TodoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.layoutWait.setVisibility(View.GONE);
    }
}
