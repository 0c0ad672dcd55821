/*
 * Writes the picked date either into the DIY event, setting isNormal to 1, or into the water
 * reminder's date and start date, then refreshes that editor.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/** The date picker's OK: the reminder starts on (falls on) the picked day. */
class DateOkListener implements View.OnClickListener {
	private final WaterDrugActivity activity;
	/**
	 * Set only by the DIY constructor, which leaves activity null; diy is therefore checked first.
	 */
	private DiyNoticeActivity diy;

	DateOkListener(WaterDrugActivity activity) {
		this.activity = activity;
	}

	DateOkListener(DiyNoticeActivity activity) {
		this.activity = null;
		diy = activity;
	}

	@Override
	public void onClick(View v) {
		if (diy != null) {
			diy.event.isNormal = 1;
			diy.event.syear = diy.datePicker.getYear();
			diy.event.smonth = diy.datePicker.getMonth();
			diy.event.sdate = diy.datePicker.getDay();
			diy.handler.sendEmptyMessage(2);
			return;
		}
		// Each chained assignment gives the date and the start date the same value.
		activity.notice.year = activity.notice.startYear = activity.datePicker.getYear();
		activity.notice.month = activity.notice.startMonth = activity.datePicker.getMonth();
		activity.notice.date = activity.notice.startDate = activity.datePicker.getDay();
		activity.showNotice();
	}
}
