package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** The record's voice: says when it is being fetched, and shows it once fetched. */
class VoicePlayStateListener implements RecordVoicePlayView.OnVoicePlayListener {
    private final RecordsDetialsActivity activity;

    VoicePlayStateListener(RecordsDetialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteClick() {
    }

    @Override
    public void onDownload() {
        CalendarUtils.showToast(activity, R.string.downloading_record);
    }

    @Override
    public void onDownloadSuccessed(String localPath) {
        activity.initVoicePlayer(localPath);
    }
}
