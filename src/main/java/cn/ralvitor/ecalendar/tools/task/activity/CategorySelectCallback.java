/*
 * Applies a calendar choice to the schedule being edited. Null means the default group, stored as
 * calendar id -1 with the default group's name; otherwise the chosen calendar's id and name are
 * used. The group label and the menu are then updated from the stored id.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.CategorySelectListener;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;

/** A new schedule goes to the chosen system calendar, or to the default group (-1). */
class CategorySelectCallback implements CategorySelectListener {
    private final TaskAndImportantMeetingActivity activity;

    CategorySelectCallback(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override public void onSelected(CalendarBean calendar) {
        activity.taskBean.calendarId = calendar == null ? -1 : calendar.id;
        activity.taskBean.groupName = calendar == null ? activity.getString(R.string.defaultgroup_task) : calendar.name;
        activity.groupView.setText(activity.taskBean.groupName);
        activity.updateMenuForCalendar(activity.taskBean.calendarId);
    }
}
