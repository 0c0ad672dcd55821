package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.fragment.WeekWheelListener;

/** A weekly reminder's day (wheel row 0 Sunday, 1 Monday ... 6 Saturday) as its one week bit, and time. */
class WeekCallback implements WeekWheelListener {
	private final ByTimeNoticeActivity activity;

	WeekCallback(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeChanged(int weekday, int hour, int minute) {
		activity.notice.cycleWeek = weekday == 0 ? 1 : 64 >> (weekday - 1);
		activity.notice.shour = hour;
		activity.notice.sminute = minute;
		activity.handler.sendEmptyMessage(1);
	}
}
