package cn.ralvitor.ecalendar.service;

import android.view.View;

/** Sliding the control to the end closes the alarm. */
class ActionClickListener implements View.OnClickListener {
    private final AlarmRemindFgmActivity activity;

    ActionClickListener(AlarmRemindFgmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }
}
