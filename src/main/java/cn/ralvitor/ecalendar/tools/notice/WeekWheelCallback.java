package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.fragment.WeekWheelListener;

/** A weekly reminder's day (wheel row 0 Sunday, 1 Monday ... 6 Saturday) as its one week bit, and time. */
class WeekWheelCallback implements WeekWheelListener {
	private final DiyNoticeActivity activity;

	WeekWheelCallback(DiyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeChanged(int weekday, int hour, int minute) {
		activity.event.cycleWeek = weekday == 0 ? 1 : 64 >> (weekday - 1);
		activity.event.shour = hour;
		activity.event.sminute = minute;
		activity.handler.sendEmptyMessage(1);
	}
}
