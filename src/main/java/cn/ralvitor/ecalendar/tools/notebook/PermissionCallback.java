package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.common.permission.PermissionHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** With the microphone allowed, the recorder opens in the editor's lower panel. */
class PermissionCallback implements PermissionHelper.PermissionGrantedFail {
    private final AddRecordActivity activity;

    PermissionCallback(AddRecordActivity activity, boolean fromPeople) {
        this.activity = activity;
    }

    @Override
    public void granted() {
        AddRecordActivity a = activity;
        if (a.isRecording) {
            return;
        }
        a.showContainsLayout();
        a.recordPanel = new NoteBookRecordView();
        a.recordPanel.setListener(a.recordPanelListener);
        a.getSupportFragmentManager().beginTransaction().add(R.id.ll_contains, a.recordPanel).commitAllowingStateLoss();
        a.isRecording = true;
    }

    @Override
    public void denied() {
        CalendarUtils.showToast(activity, R.string.record_denied);
    }
}
