package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

/**
 * Each message moves the overlay guide one step on.
 */
class GuideHandler extends Handler {
    private final GuideActivityOld activity;

    GuideHandler(GuideActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleStep(activity.stepCount);
    }
}
