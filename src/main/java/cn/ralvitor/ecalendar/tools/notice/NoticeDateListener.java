/*
 * Copies every picked field except wDay and maxDay into the by-time reminder's bean, then posts
 * message 2 so the handler shows the date form with the time.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.fragment.DateAndWeekListener;

/** The one-time reminder's day and time from the date-and-week wheels. */
class NoticeDateListener implements DateAndWeekListener {
	private final ByTimeNoticeActivity activity;

	NoticeDateListener(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPickerChanged(int year, int month, int day, int hour, int minute, int wDay, int maxDay) {
		activity.notice.syear = year;
		activity.notice.smonth = month;
		activity.notice.sdate = day;
		activity.notice.shour = hour;
		activity.notice.sminute = minute;
		activity.handler.sendEmptyMessage(2);
	}
}
