/*
 * After the microphone permission is granted, it shows the lower panel and adds a new recording
 * panel fragment into it, wired to the activity's record panel listener. A denial shows a toast.
 */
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
        // Guards against a second panel when permission is granted again while one is open.
        if (activity.isRecording) {
            return;
        }
        activity.showContainsLayout();
        activity.recordPanel = new NoteBookRecordView();
        activity.recordPanel.setListener(activity.recordPanelListener);
        // commitAllowingStateLoss keeps the commit from throwing if the activity state was already
        // saved.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.ll_contains, activity.recordPanel).commitAllowingStateLoss();
        // Set only after the panel is added; it is what the guard above checks.
        activity.isRecording = true;
    }

    @Override
    public void denied() {
        CalendarUtils.showToast(activity, R.string.record_denied);
    }
}
