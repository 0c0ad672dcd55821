/*
 * Takes the recorder out of the editor and hides the lower panel, then keeps the file as the
 * record's voice only if it exists.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import java.io.File;

/** A finished recording becomes the record's voice (one per record); the recorder goes. */
class RecordPanelCallback implements RecordListener {
    private final AddRecordActivity activity;

    RecordPanelCallback(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordFinished(String path) {
        // commitAllowingStateLoss keeps the removal from throwing when the callback arrives after
        // the state was saved.
        activity.getSupportFragmentManager().beginTransaction().remove(activity.recordPanel).commitAllowingStateLoss();
        activity.isRecording = false;
        activity.containsLayout.setVisibility(View.GONE);
        // A null or missing file leaves any earlier voice as it was.
        if (path != null && new File(path).exists()) {
            activity.voicePath = path;
            activity.voiceName = activity.getFileName(path);
            activity.showVoice(path);
        }
    }
}
