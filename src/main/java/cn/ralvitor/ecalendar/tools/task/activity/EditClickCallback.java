/*
 * Hides the time and reminder picker panels when the title box is tapped; it opens nothing itself.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

/** Typing the title closes the picker panels. */
class EditClickCallback implements View.OnClickListener {
    private final TaskAndImportantMeetingActivity activity;

    EditClickCallback(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.setViewShown(TaskAndImportantMeetingActivity.CHOISE_TIME, false);
        activity.setViewShown(TaskAndImportantMeetingActivity.CHOISE_REMIND_CYCLE, false);
    }
}
