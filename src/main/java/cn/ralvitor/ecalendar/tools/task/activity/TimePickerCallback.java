/*
 * Copies a picked range from TaskFormData into the editor's taskBean, then rewrites the start and
 * end date and time texts from the bean.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.TaskFormData;
import cn.ralvitor.ecalendar.tools.task.view.TimePickerListener;

/** Copies the picked start and end into the schedule and its date/time texts. */
class TimePickerCallback implements TimePickerListener {
    private final TaskAndImportantMeetingActivity activity;

    TimePickerCallback(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override public void onTimeChanged(TaskFormData d) {
        EcalendarTableTaskAndMeetingBean b = activity.taskBean;
        b.syear = d.year;
        b.smonth = d.month;
        b.sdate = d.date;
        b.shour = d.hour;
        b.sminute = d.minute;
        b.eyear = d.endYear;
        b.emonth = d.endMonth;
        b.edate = d.endDate;
        b.ehour = d.endHour;
        b.eminute = d.endMinute;
        activity.startDateView.setText(CalendarUtils.formatDate(b.syear, b.smonth, b.sdate, b.isNormal));
        activity.endDateView.setText(CalendarUtils.formatDate(b.eyear, b.emonth, b.edate, b.isNormal));
        // The end date shows for all-day schedules or when start and end fall on different days:
        // 9:00 to 11:00 on one day hides it, and ending the next day shows it.
        activity.endDateView.setVisibility(b.isAllDayTask || b.syear != b.eyear || b.smonth != b.emonth || b.sdate != b.edate
                ? View.VISIBLE : View.GONE);
        // Times come from the bean, not the form, so the texts show what was stored.
        activity.startTimeView.setText(CalendarUtils.formatTime(b.shour, b.sminute));
        activity.endTimeView.setText(CalendarUtils.formatTime(b.ehour, b.eminute));
    }
}
