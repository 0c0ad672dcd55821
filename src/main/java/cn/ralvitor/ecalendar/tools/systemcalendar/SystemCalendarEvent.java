/*
 * Plain holder for one occurrence read from the system calendar; every String field starts as an
 * empty string rather than null.
 */
package cn.ralvitor.ecalendar.tools.systemcalendar;

/**
 * 系统日历 (CalendarContract.Instances) 里的一次日程.
 */
public class SystemCalendarEvent {
    public long eventId;
    public long calendarId;
    public String title = "";
    public String description = "";
    public long startMillis;
    public long endMillis;
    public int julianStart;
    public int julianEnd;
    public int startDay;
    public int endDay;
    public boolean allDay;
    public boolean hasAlarm;
    public String duration = "";
    public String rrule = "";
}
