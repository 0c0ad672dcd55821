/*
 * Handles TaskColorListener clicks by hiding the editor's CHOISE_TIME panel through setViewShown;
 * the which value plays no part, so every click closes it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.task.view.TaskColorListener;

/** The time picker's done button closes its panel. */
class TaskColorCallback implements TaskColorListener {
    private final TaskAndImportantMeetingActivity activity;

    TaskColorCallback(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(int which) {
        activity.setViewShown(TaskAndImportantMeetingActivity.CHOISE_TIME, false);
    }
}
