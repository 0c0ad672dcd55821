package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEvent;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;
import cn.ralvitor.ecalendar.tools.task.util.QueryCallback;
import cn.ralvitor.ecalendar.tools.task.util.TaskItem;

import java.util.ArrayList;
import java.util.Calendar;

/** Takes the system calendars and the system event being edited into the editor. */
class TaskQueryCallback extends QueryCallback {
    private final TaskAndImportantMeetingActivity a;

    TaskQueryCallback(TaskAndImportantMeetingActivity a) {
        super(a);
        this.a = a;
    }

    @Override public void onQueryCalendars(ArrayList<CalendarBean> calendars) {
        a.calendarBeans.clear();
        a.calendarBeans.addAll(calendars);
    }

    @Override public void onQueryEventData(ArrayList<SystemEvent> data) {
        if (a.progressDialog != null) {
            a.progressDialog.dismiss();
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        SystemEvent e = data.get(0);
        a.taskBean.event = e;
        a.taskBean.calendarId = e.calendarId;
        a.taskBean.groupName = e.displayName;
        a.taskBean.title = e.title;
        a.taskBean.note = e.description;
        a.taskBean.isAllDayTask = e.allDay;
        a.taskBean.isRing = e.hasAlarm ? 2 : 0;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(e.startMillis);
        a.taskBean.syear = c.get(Calendar.YEAR);
        a.taskBean.smonth = c.get(Calendar.MONTH) + 1;
        a.taskBean.sdate = c.get(Calendar.DAY_OF_MONTH);
        a.taskBean.shour = c.get(Calendar.HOUR_OF_DAY);
        a.taskBean.sminute = c.get(Calendar.MINUTE);
        c.setTimeInMillis(Math.max(e.endMillis, e.startMillis));
        a.taskBean.eyear = c.get(Calendar.YEAR);
        a.taskBean.emonth = c.get(Calendar.MONTH) + 1;
        a.taskBean.edate = c.get(Calendar.DAY_OF_MONTH);
        a.taskBean.ehour = c.get(Calendar.HOUR_OF_DAY);
        a.taskBean.eminute = c.get(Calendar.MINUTE);
        a.originalTask = new TaskItem(a);
        a.originalTask.eventId = e.eventId;
        a.taskBean.data = a.taskBean.beanDataToString();
        a.originalData = a.taskBean.beanToString();
        a.groupView.setText(e.displayName);
        a.fillViews();
    }
}
