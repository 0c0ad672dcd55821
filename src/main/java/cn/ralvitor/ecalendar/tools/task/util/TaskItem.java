package cn.ralvitor.ecalendar.tools.task.util;

/** One reminder of a system calendar event: how long before its start, in seconds. */
public class TaskItem {
    public long advance;
}
