/*
 * Binds one listener to either editor by keeping that editor's bean and handler references at
 * construction. Both must already exist when this object is built.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;

import cn.ralvitor.ecalendar.bean.EcalendarTableCustomNoticeBean;
import cn.ralvitor.ecalendar.tools.fragment.MonthWheelListener;

/** A yearly reminder's month, day and time from the month wheels; message 2 shows them. */
class MonthWheelCallback implements MonthWheelListener {
	private final EcalendarTableCustomNoticeBean notice;
	private final Handler handler;

	MonthWheelCallback(ByTimeNoticeActivity activity) {
		notice = activity.notice;
		handler = activity.handler;
	}

	MonthWheelCallback(DiyNoticeActivity activity) {
		notice = activity.event;
		handler = activity.handler;
	}

	@Override
	public void onDateChanged(int year, int month, int date) {
		// year is ignored; only month and day are stored, so the reminder's year stays as it was.
		notice.smonth = month;
		notice.sdate = date;
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onTimeChanged(int hour, int minute) {
		notice.shour = hour;
		notice.sminute = minute;
		handler.sendEmptyMessage(2);
	}
}
