/*
 * When the microphone is allowed, puts a NoteBookRecordView into the record bar and swaps the main
 * bar for it; when it is refused, shows a toast.
 */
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
        // A recorder already present means a second grant adds no second fragment.
        if (activity.voiceRecorder != null) {
            return;
        }
        activity.showImageFragment("");
        activity.voiceRecorder = new NoteBookRecordView();
        activity.voiceRecorder.setListener(activity.recorderListener);
        // The fragment is added before the bars are swapped, so the record bar is filled when it
        // shows.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.ll_record, activity.voiceRecorder).commitAllowingStateLoss();
        activity.mMainLL.setVisibility(View.GONE);
        activity.mRecordLL.setVisibility(View.VISIBLE);
    }

    @Override
    public void denied() {
        CalendarUtils.showToast(activity, R.string.record_denied);
    }
}
