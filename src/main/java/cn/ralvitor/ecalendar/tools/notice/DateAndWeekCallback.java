/*
 * Copies the picker's date and time into the DIY event and sends message 2 to its handler; wDay
 * and maxDay are not used.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.fragment.DateAndWeekListener;

class DateAndWeekCallback implements DateAndWeekListener {
	private final DiyNoticeActivity activity;

	DateAndWeekCallback(DiyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPickerChanged(int year, int month, int day, int hour, int minute, int wDay, int maxDay) {
		activity.event.syear = year;
		activity.event.smonth = month;
		activity.event.sdate = day;
		activity.event.shour = hour;
		activity.event.sminute = minute;
		activity.handler.sendEmptyMessage(2);
	}
}
