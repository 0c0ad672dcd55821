package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/** "Stop" when saving an empty note that is recording: the recording ends and joins the note. */
class SaveStopRecordingClickListener implements View.OnClickListener {
    private final AddRichNoteActivity activity;

    SaveStopRecordingClickListener(AddRichNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.voiceRecorder.finishRecording();
    }
}
