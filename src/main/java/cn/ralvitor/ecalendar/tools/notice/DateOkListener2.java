package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/** The date dialog's OK: the reminder falls on the picked (solar) day. */
class DateOkListener2 implements View.OnClickListener {
	private final ByTimeNoticeActivity activity;

	DateOkListener2(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.notice.isNormal = 1;
		activity.notice.syear = activity.dateDialog.getYear();
		activity.notice.smonth = activity.dateDialog.getMonth();
		activity.notice.sdate = activity.dateDialog.getDay();
		activity.handler.sendEmptyMessage(2);
	}
}
