package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

/** Typing the title closes the picker panels. */
class EditClickCallback implements View.OnClickListener {
    private final TaskAndImportantMeetingActivity a;

    EditClickCallback(TaskAndImportantMeetingActivity a) {
        this.a = a;
    }

    @Override public void onClick(View v) {
        a.setViewShown(TaskAndImportantMeetingActivity.CHOISE_TIME, false);
        a.setViewShown(TaskAndImportantMeetingActivity.CHOISE_REMIND_CYCLE, false);
    }
}
