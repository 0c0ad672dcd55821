/*
 * Stores the interval as the event's day of month along with the time, then posts message 2 so the
 * editor's handler shows the date form, not weekdays.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.fragment.IntervalPickerListener;

/** A monthly reminder's day of the month and time. */
class IntervalPickerCallback implements IntervalPickerListener {
	private final DiyNoticeActivity activity;

	IntervalPickerCallback(DiyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeChanged(int interval, int hour, int minute) {
		activity.event.sdate = interval;
		activity.event.shour = hour;
		activity.event.sminute = minute;
		activity.handler.sendEmptyMessage(2);
	}
}
