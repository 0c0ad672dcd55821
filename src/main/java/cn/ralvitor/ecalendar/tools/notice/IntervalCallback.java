/*
 * Writes the picked day of month and time into the by-time reminder's bean, then posts message 2
 * so its handler shows the date form, not weekdays.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.fragment.IntervalPickerListener;

/** A monthly reminder's day of the month and time. */
class IntervalCallback implements IntervalPickerListener {
	private final ByTimeNoticeActivity activity;

	IntervalCallback(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeChanged(int interval, int hour, int minute) {
		activity.notice.sdate = interval;
		activity.notice.shour = hour;
		activity.notice.sminute = minute;
		activity.handler.sendEmptyMessage(2);
	}
}
