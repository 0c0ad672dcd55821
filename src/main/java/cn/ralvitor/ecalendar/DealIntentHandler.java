/*
 * Main-thread handler that shows the save result on DealIntentActivity. The progress layout is
 * hidden, the result layout shows a message, and the submit button appears only after a successful
 * save.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * Result of SaveShareTask: 1 saved, 0 failed.
 */
class DealIntentHandler extends Handler {
    private final DealIntentActivity activity;

    DealIntentHandler(DealIntentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.resultLayout.setVisibility(View.VISIBLE);
        // Any value other than 1 counts as a failure.
        boolean saved = msg.what == 1;
        activity.resultText.setText(saved ? R.string.share_saved : R.string.share_save_failed);
        activity.submitButton.setVisibility(saved ? View.VISIBLE : View.GONE);
    }
}
