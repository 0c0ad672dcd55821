package cn.ralvitor.ecalendar.tools.task.util;

import java.util.ArrayList;

/** Answers of the ReminderScheduler (on the main thread). */
public interface ReminderCallback {
    void onEventLoaded(TaskRecord record);

    void onReminders(ArrayList<TaskItem> reminders);

    void onFinished(boolean success);
}
