/*
 * Adds the owning calendar's display name and color to an event occurrence.
 */
package cn.ralvitor.ecalendar.tools.systemcalendar;

/** 搜索到的系统日程, 带所属日历的名称与颜色 */
public class SystemEvent extends SystemCalendarEvent {
    public String displayName = "";
    public int color;
}
