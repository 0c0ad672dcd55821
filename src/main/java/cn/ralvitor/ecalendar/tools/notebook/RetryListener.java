package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/** "Retry" after a failed system calendar change: the change is written again. */
class RetryListener implements View.OnClickListener {
    private final AddRecordActivity activity;

    RetryListener(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateRecord();
    }
}
