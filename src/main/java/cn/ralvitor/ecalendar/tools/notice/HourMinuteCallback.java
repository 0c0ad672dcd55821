/*
 * Stores the picked time in the custom reminder's bean, then posts message 1 so the handler shows
 * the weekdays with the time.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.fragment.HourMinuteListener;

/** The time of a reminder on several weekdays. */
class HourMinuteCallback implements HourMinuteListener {
	private final DiyNoticeActivity activity;

	HourMinuteCallback(DiyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeChanged(int hour, int minute) {
		activity.event.shour = hour;
		activity.event.sminute = minute;
		activity.handler.sendEmptyMessage(1);
	}
}
