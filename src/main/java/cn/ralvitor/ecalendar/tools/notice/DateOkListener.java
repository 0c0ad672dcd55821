package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/** The start-date picker's OK: the reminder starts on the picked day. */
class DateOkListener implements View.OnClickListener {
	private final WaterDrugActivity activity;

	DateOkListener(WaterDrugActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.notice.year = activity.notice.startYear = activity.datePicker.getYear();
		activity.notice.month = activity.notice.startMonth = activity.datePicker.getMonth();
		activity.notice.date = activity.notice.startDate = activity.datePicker.getDay();
		activity.showNotice();
	}
}
