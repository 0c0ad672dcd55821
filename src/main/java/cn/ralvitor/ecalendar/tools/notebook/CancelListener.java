package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/** "Cancel" after a failed system calendar change: the editor closes without it. */
class CancelListener implements View.OnClickListener {
    private final AddRecordActivity activity;

    CancelListener(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(AddRecordActivity.RESULT_CANCELED);
        activity.exitActivity();
    }
}
