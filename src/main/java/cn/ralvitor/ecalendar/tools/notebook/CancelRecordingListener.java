package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/** "Cancel" on leaving while recording: the recording goes on. */
class CancelRecordingListener implements View.OnClickListener {
    CancelRecordingListener(AddRecordActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
