/*
 * Applies the tapped colour to the task being edited and marks it in the UI.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

/** Marks the clicked colour button and keeps its colour for the schedule. */
class ColorClickCallback implements View.OnClickListener {
    private final TaskAndImportantMeetingActivity activity;

    ColorClickCallback(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // colorButtons and colors are parallel arrays: the button's index, found by identity,
        // picks its colour; a view not in the array changes nothing.
        for (int i = 0; i < activity.colorButtons.length; i++) {
            if (activity.colorButtons[i] == v) {
                activity.noColor = false;
                activity.taskBean.color = activity.colors[i];
                activity.selectColor(activity.colors[i]);
            }
        }
    }
}
