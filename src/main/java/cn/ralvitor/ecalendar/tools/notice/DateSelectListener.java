/*
 * Copies the date wheel's pick into the custom reminder's bean, then formats the label from the
 * stored fields, so the label and the saved date agree.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.fragment.DatePickListener;

/** The date wheel's pick becomes the reminder's day (lunar when the wheel is lunar). */
class DateSelectListener implements DatePickListener {
	private final CustomNoticeActivity activity;

	DateSelectListener(CustomNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(int year, int month, int day, boolean isLunar, boolean isLeap) {
		activity.noticeBean.syear = year;
		activity.noticeBean.smonth = month;
		activity.noticeBean.sdate = day;
		// The flag is the inverse of isLunar: a lunar pick stores 0 and a solar pick 1. formatDate
		// receives this flag, not isLunar.
		activity.noticeBean.isNormal = isLunar ? 0 : 1;
		activity.lunarDateView.setText(CalendarUtils.formatDate(year, month, day, activity.noticeBean.isNormal));
	}
}
