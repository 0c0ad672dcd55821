package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.task.view.TaskColorListener;

/** The time picker's done button closes its panel. */
class TaskColorCallback implements TaskColorListener {
    private final TaskAndImportantMeetingActivity a;

    TaskColorCallback(TaskAndImportantMeetingActivity a) {
        this.a = a;
    }

    @Override public void onClick(int which) {
        a.setViewShown(TaskAndImportantMeetingActivity.CHOISE_TIME, false);
    }
}
