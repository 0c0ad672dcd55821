package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;

public interface CategorySelectListener {
    /** calendar null: the app's own default group. */
    void onSelected(CalendarBean calendar);
}
