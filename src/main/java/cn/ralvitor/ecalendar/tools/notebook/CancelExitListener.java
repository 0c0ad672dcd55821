package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/** "Leave" with unsaved content: the new recording's file goes and the editor closes. */
class CancelExitListener implements View.OnClickListener {
    private final AddRecordActivity activity;

    CancelExitListener(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteVoiceFile();
        activity.exitActivity();
    }
}
