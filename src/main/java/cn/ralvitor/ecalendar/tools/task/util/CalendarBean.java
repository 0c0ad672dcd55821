package cn.ralvitor.ecalendar.tools.task.util;

/** A calendar of the system calendar provider. */
public class CalendarBean {
    public long id;
    public String name = "";
}
