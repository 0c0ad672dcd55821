package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.tools.task.util.ReminderCallback;
import cn.ralvitor.ecalendar.tools.task.util.TaskItem;
import cn.ralvitor.ecalendar.tools.task.util.TaskRecord;

import java.util.ArrayList;

/** The system calendar's answers while a system event is edited: its reminders, and whether a change went through. */
class TaskCallback implements ReminderCallback {
    private final AddRecordActivity activity;

    TaskCallback(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEventLoaded(TaskRecord record) {
        activity.taskRecord = record;
    }

    @Override
    public void onReminders(ArrayList<TaskItem> reminders) {
        activity.taskList = reminders;
    }

    @Override
    public void onFinished(boolean success) {
        if (!success) {
            activity.showErrorDialog(activity.getString(cn.ralvitor.ecalendar.longshi.R.string.save_failed));
        }
    }
}
