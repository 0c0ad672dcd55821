package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/** "Stop"/"save" while the recorder is open: the recording ends and joins the note. */
class RecordingStopClickListener implements View.OnClickListener {
    private final AddRichNoteActivity activity;

    RecordingStopClickListener(AddRichNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.voiceRecorder.finishRecording();
    }
}
