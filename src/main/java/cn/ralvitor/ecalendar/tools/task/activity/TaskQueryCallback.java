/*
 * Fills the schedule editor from TaskDataManager answers: a calendar list replaces calendarBeans,
 * and the first returned event is copied into taskBean, recorded as originalTask with its id,
 * snapshotted in originalData and drawn by fillViews.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEvent;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;
import cn.ralvitor.ecalendar.tools.task.util.QueryCallback;
import cn.ralvitor.ecalendar.tools.task.util.TaskItem;

import java.util.ArrayList;
import java.util.Calendar;

/** Takes the system calendars and the system event being edited into the editor. */
class TaskQueryCallback extends QueryCallback {
    private final TaskAndImportantMeetingActivity taskActivity;

    TaskQueryCallback(TaskAndImportantMeetingActivity taskActivity) {
        super(taskActivity);
        this.taskActivity = taskActivity;
    }

    @Override public void onQueryCalendars(ArrayList<CalendarBean> calendars) {
        // Cleared first so a repeated query leaves no stale calendars.
        taskActivity.calendarBeans.clear();
        taskActivity.calendarBeans.addAll(calendars);
    }

    @Override public void onQueryEventData(ArrayList<SystemEvent> data) {
        // The dialog closes even when nothing came back.
        if (taskActivity.progressDialog != null) {
            taskActivity.progressDialog.dismiss();
        }
        // No event, whether from a miss or a failed query, leaves the editor unchanged.
        if (data == null || data.isEmpty()) {
            return;
        }
        SystemEvent e = data.get(0);
        taskActivity.taskBean.event = e;
        taskActivity.taskBean.calendarId = e.calendarId;
        taskActivity.taskBean.groupName = e.displayName;
        taskActivity.taskBean.title = e.title;
        taskActivity.taskBean.note = e.description;
        taskActivity.taskBean.isAllDayTask = e.allDay;
        taskActivity.taskBean.isRing = e.hasAlarm ? 2 : 0;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(e.startMillis);
        taskActivity.taskBean.syear = c.get(Calendar.YEAR);
        // Calendar months run 0 to 11 and the bean's run 1 to 12, so March comes out as 2 and is
        // stored as 3.
        taskActivity.taskBean.smonth = c.get(Calendar.MONTH) + 1;
        taskActivity.taskBean.sdate = c.get(Calendar.DAY_OF_MONTH);
        taskActivity.taskBean.shour = c.get(Calendar.HOUR_OF_DAY);
        taskActivity.taskBean.sminute = c.get(Calendar.MINUTE);
        // An end before the start is moved to the start: 10:00 to 9:00 becomes 10:00 to 10:00.
        c.setTimeInMillis(Math.max(e.endMillis, e.startMillis));
        taskActivity.taskBean.eyear = c.get(Calendar.YEAR);
        taskActivity.taskBean.emonth = c.get(Calendar.MONTH) + 1;
        taskActivity.taskBean.edate = c.get(Calendar.DAY_OF_MONTH);
        taskActivity.taskBean.ehour = c.get(Calendar.HOUR_OF_DAY);
        taskActivity.taskBean.eminute = c.get(Calendar.MINUTE);
        // Passed as saveEvent's original, a set eventId makes saveEvent update that event instead
        // of inserting one.
        taskActivity.originalTask = new TaskItem(taskActivity);
        taskActivity.originalTask.eventId = e.eventId;
        taskActivity.taskBean.data = taskActivity.taskBean.beanDataToString();
        // Taken after data is rebuilt, so the snapshot holds the loaded event in the bean's own
        // form.
        taskActivity.originalData = taskActivity.taskBean.beanToString();
        taskActivity.groupView.setText(e.displayName);
        taskActivity.fillViews();
    }
}
