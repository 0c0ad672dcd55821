package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.common.AppGlobals;
import cn.ralvitor.ecalendar.tools.task.util.ReminderCallback;
import cn.ralvitor.ecalendar.tools.task.util.TaskItem;
import cn.ralvitor.ecalendar.tools.task.util.TaskRecord;

import java.util.ArrayList;

/** The system event as the calendar holds it now: the screen is filled from it; its first reminder is the advance. */
class SystemEventQueryCallback implements ReminderCallback {
    private final RecordsDetialsActivity activity;

    SystemEventQueryCallback(RecordsDetialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEventLoaded(TaskRecord record) {
        if (record == null) {
            activity.finish();
            return;
        }
        activity.systemEvent.title = record.title;
        activity.systemEvent.description = record.description;
        activity.systemEvent.startMillis = record.startMillis;
        activity.systemEvent.endMillis = record.endMillis;
        activity.systemEvent.allDay = record.allDay;
        activity.systemEvent.rrule = record.rrule;
        AppGlobals.currentSystemEvent = activity.systemEvent;
        activity.initFromSystemEvent();
    }

    @Override
    public void onReminders(ArrayList<TaskItem> reminders) {
        if (!reminders.isEmpty()) {
            activity.eventData.advance = reminders.get(0).advance;
        }
    }

    @Override
    public void onFinished(boolean success) {
    }
}
