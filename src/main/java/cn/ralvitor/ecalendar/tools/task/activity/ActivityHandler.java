/*
 * Carries UI work for the schedule editor onto the main looper by message code. Code 1 shows the
 * address, and shows its row only when one is set; 2 opens a loading dialog; LOADED fills the
 * views; 102 focuses the content field; 517 and 518 slide up a bottom panel; 1111 shows the group
 * name. Unknown codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import cn.ralvitor.ecalendar.longshi.R;

/** UI steps of the schedule editor posted by its threads and pickers. */
class ActivityHandler extends Handler {
    static final int LOADED = 3;
    private final TaskAndImportantMeetingActivity activity;

    ActivityHandler(TaskAndImportantMeetingActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.addressView.setText(activity.taskBean.address);
                activity.setViewShown(TaskAndImportantMeetingActivity.REMIND_ADDRESS, !TextUtils.isEmpty(activity.taskBean.address));
                break;
            case 2:
                activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
                break;
            case LOADED:
                activity.fillViews();
                break;
            case 102:
                activity.contentEdit.requestFocus();
                break;
            case 517:
                slideIn(activity.timeChoiseLayout);
                break;
            case 518:
                slideIn(activity.cycleRingLayout);
                break;
            case 1111:
                // arg2 0: a system calendar is the default; 1: the app's default group
                activity.groupView.setText(activity.taskBean.groupName);
                // For example, arg2 0 passes taskBean.calendarId to the menu update, and any other
                // value passes -1.
                activity.updateMenuForCalendar(msg.arg2 == 0 ? activity.taskBean.calendarId : -1);
                break;
        }
    }

    /**
     * The bottom bar is hidden first; the panel is then given the slide-in animation and made
     * visible.
     */
    private void slideIn(View panel) {
        activity.showBottomBar(false);
        panel.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.visibily_bottom_in2));
        panel.setVisibility(View.VISIBLE);
    }
}
