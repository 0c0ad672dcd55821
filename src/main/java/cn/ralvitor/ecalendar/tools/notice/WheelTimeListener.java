/*
 * Each wheel change writes into the activity's noticedata: the date fields on a date change, or
 * the hour and minute on a time change. Both paths then redraw the start label from all five
 * fields and have the activity recompute its next-time text.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.NoticeData2;
import cn.ralvitor.ecalendar.tools.fragment.MonthWheelListener;

/** The month-cycle reminder's first day and time. */
class WheelTimeListener implements MonthWheelListener {
	private final MonthCycleActivity activity;

	WheelTimeListener(MonthCycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(int year, int month, int date) {
		NoticeData2 n = activity.noticedata;
		n.startYear = year;
		n.startMonth = month;
		n.startDate = date;
		show(n);
	}

	@Override
	public void onTimeChanged(int hour, int minute) {
		NoticeData2 n = activity.noticedata;
		n.startHour = hour;
		n.startMinute = minute;
		show(n);
	}

	/**
	 * The date is formatted with the bean's isSolar flag, and the time is appended after a space.
	 */
	private void show(NoticeData2 n) {
		activity.startTimeText.setText(CalendarUtils.formatDate(n.startYear, n.startMonth, n.startDate, n.isSolar)
				+ " " + CalendarUtils.formatHourMinute(n.startHour, n.startMinute));
		activity.updateNextTimeText();
	}
}
