/*
 * On each picker change, writes the hour and minute into the reminder bean and shows them
 * formatted in the time view, so the bean and the label stay in step.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.fragment.HourMinuteListener;

class TimeSelectListener implements HourMinuteListener {
	private final CustomNoticeActivity activity;

	TimeSelectListener(CustomNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeChanged(int hour, int minute) {
		activity.noticeBean.shour = hour;
		activity.noticeBean.sminute = minute;
		activity.timeView.setText(CalendarUtils.formatHourMinute(hour, minute));
	}
}
