package cn.ralvitor.ecalendar.tools.task.util;

/** A reminder of a provider event: minutes before the start and the reminder method. */
public class AlarmItem {
    public int minutes;
    public int method;

    public static AlarmItem create(int minutes, int method) {
        AlarmItem item = new AlarmItem();
        item.minutes = minutes;
        item.method = method;
        return item;
    }
}
