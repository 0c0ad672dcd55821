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
        AddRecordActivity a = activity;
        a.getSupportFragmentManager().beginTransaction().remove(a.recordPanel).commitAllowingStateLoss();
        a.isRecording = false;
        a.containsLayout.setVisibility(View.GONE);
        if (path != null && new File(path).exists()) {
            a.voicePath = path;
            a.voiceName = a.getFileName(path);
            a.showVoice(path);
        }
    }
}
