package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.CategorySelectListener;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;

/** A new schedule goes to the chosen system calendar, or to the default group (-1). */
class CategorySelectCallback implements CategorySelectListener {
    private final TaskAndImportantMeetingActivity a;

    CategorySelectCallback(TaskAndImportantMeetingActivity a) {
        this.a = a;
    }

    @Override public void onSelected(CalendarBean calendar) {
        a.taskBean.calendarId = calendar == null ? -1 : calendar.id;
        a.taskBean.groupName = calendar == null ? a.getString(R.string.defaultgroup_task) : calendar.name;
        a.groupView.setText(a.taskBean.groupName);
        a.updateMenuForCalendar(a.taskBean.calendarId);
    }
}
