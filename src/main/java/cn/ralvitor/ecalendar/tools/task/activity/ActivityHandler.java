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
    private final TaskAndImportantMeetingActivity a;

    ActivityHandler(TaskAndImportantMeetingActivity a) {
        super(Looper.getMainLooper());
        this.a = a;
    }

    @Override public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                a.addressView.setText(a.taskBean.address);
                a.setViewShown(TaskAndImportantMeetingActivity.REMIND_ADDRESS, !TextUtils.isEmpty(a.taskBean.address));
                break;
            case 2:
                a.progressDialog = ProgressDialog.show(a, null, a.getString(R.string.loading));
                break;
            case LOADED:
                a.fillViews();
                break;
            case 102:
                a.contentEdit.requestFocus();
                break;
            case 517:
                slideIn(a.timeChoiseLayout);
                break;
            case 518:
                slideIn(a.cycleRingLayout);
                break;
            case 1111:
                // arg2 0: a system calendar is the default; 1: the app's default group
                a.groupView.setText(a.taskBean.groupName);
                a.updateMenuForCalendar(msg.arg2 == 0 ? a.taskBean.calendarId : -1);
                break;
        }
    }

    private void slideIn(View panel) {
        a.showBottomBar(false);
        panel.setAnimation(AnimationUtils.loadAnimation(a, R.anim.visibily_bottom_in2));
        panel.setVisibility(View.VISIBLE);
    }
}
