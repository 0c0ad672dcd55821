package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** The record's voice: deleting drops it (and its file); a fetched one is shown. */
class VoicePlayCallback implements RecordVoicePlayView.OnVoicePlayListener {
    private final AddRecordActivity activity;

    VoicePlayCallback(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteClick() {
        activity.deleteVoiceFile();
        activity.voicePath = "";
        activity.voiceName = "";
        activity.showVoice("");
    }

    @Override
    public void onDownload() {
        CalendarUtils.showToast(activity, R.string.downloading_record);
    }

    @Override
    public void onDownloadSuccessed(String localPath) {
        activity.showVoice(localPath);
    }
}
