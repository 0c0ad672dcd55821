/*
 * Refreshes the custom reminder editor's labels from its event bean on the main thread whenever a
 * picker posts a message. Only the combined date-time label depends on the message code.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.EcalendarTableCustomNoticeBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 1: a weekly reminder's days and time; 2: the others' date and time. */
class DiyNoticeHandler extends Handler {
	private final DiyNoticeActivity activity;

	DiyNoticeHandler(DiyNoticeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		EcalendarTableCustomNoticeBean n = activity.event;
		activity.selectDateText.setText(n.getYearAndMonth());
		activity.selectTimeText.setText(n.getHourAndMinute());
		activity.dayWeekText.setText(n.getWeek(n.syear, n.smonth, n.sdate));
		// With otherData "d", weekBits is read as a base-2 string, so "0000011" gives 3. Otherwise
		// the bean's stored cycleWeek is used.
		int week = "d".equals(n.otherData) ? Integer.parseInt(new String(activity.weekBits), 2) : n.cycleWeek;
		String day = msg.what == 1 ? CalendarUtils.getCycleWeekText(week) : n.getYearAndMonth();
		activity.datetimeText.setText(day + " " + n.getHourAndMinute());
	}
}
