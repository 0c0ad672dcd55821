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
		DiyNoticeActivity a = activity;
		EcalendarTableCustomNoticeBean n = a.event;
		a.selectDateText.setText(n.getYearAndMonth());
		a.selectTimeText.setText(n.getHourAndMinute());
		a.dayWeekText.setText(n.getWeek(n.syear, n.smonth, n.sdate));
		int week = "d".equals(n.otherData) ? Integer.parseInt(new String(a.weekBits), 2) : n.cycleWeek;
		String day = msg.what == 1 ? CalendarUtils.getCycleWeekText(week) : n.getYearAndMonth();
		a.datetimeText.setText(day + " " + n.getHourAndMinute());
	}
}
