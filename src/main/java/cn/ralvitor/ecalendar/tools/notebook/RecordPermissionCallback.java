package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.common.permission.PermissionHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** With the microphone allowed, the recorder opens in the editor's record bar. */
class RecordPermissionCallback implements PermissionHelper.PermissionGrantedFail {
    private final AddRichNoteActivity activity;

    RecordPermissionCallback(AddRichNoteActivity activity, boolean clickRecord) {
        this.activity = activity;
    }

    @Override
    public void granted() {
        AddRichNoteActivity a = activity;
        if (a.voiceRecorder != null) {
            return;
        }
        a.showImageFragment("");
        a.voiceRecorder = new NoteBookRecordView();
        a.voiceRecorder.setListener(a.recorderListener);
        a.getSupportFragmentManager().beginTransaction().add(R.id.ll_record, a.voiceRecorder).commitAllowingStateLoss();
        a.mMainLL.setVisibility(View.GONE);
        a.mRecordLL.setVisibility(View.VISIBLE);
    }

    @Override
    public void denied() {
        CalendarUtils.showToast(activity, R.string.record_denied);
    }
}
