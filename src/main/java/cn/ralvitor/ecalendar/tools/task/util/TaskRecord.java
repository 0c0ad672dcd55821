package cn.ralvitor.ecalendar.tools.task.util;

import android.content.Context;

/** A system calendar event as the record editor writes it back. */
public class TaskRecord {
    /** A reminder rule: minutes before the start, and the reminder method (1: alert). */
    public static class TaskRepeatRule {
        public int minutes;
        public int method;

        public static TaskRepeatRule create(int minutes, int method) {
            TaskRepeatRule rule = new TaskRepeatRule();
            rule.minutes = minutes;
            rule.method = method;
            return rule;
        }
    }

    public long eventId = -1;
    public long calendarId;
    public String title = "";
    public String description = "";
    public long startMillis;
    public long endMillis;
    public boolean allDay;
    public String rrule;
    public String sourceId = "";
    public String sourceInfo = "";

    public TaskRecord(Context context) {
    }
}
