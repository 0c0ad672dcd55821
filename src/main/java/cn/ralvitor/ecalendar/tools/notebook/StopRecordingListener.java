package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/** "Stop"/"save" on leaving while recording: the recording ends and joins the record. */
class StopRecordingListener implements View.OnClickListener {
    private final AddRecordActivity activity;

    StopRecordingListener(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.recordPanel.finishRecording();
    }
}
