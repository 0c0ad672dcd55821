package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/** "Cancel" on leaving while the recorder is open: the recorder goes, its recording is dropped. */
class RecordingCancelClickListener implements View.OnClickListener {
    private final AddRichNoteActivity activity;

    RecordingCancelClickListener(AddRichNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getSupportFragmentManager().beginTransaction().remove(activity.voiceRecorder).commitAllowingStateLoss();
        activity.voiceRecorder = null;
        activity.mRecordLL.setVisibility(View.GONE);
        activity.mMainLL.setVisibility(View.VISIBLE);
    }
}
