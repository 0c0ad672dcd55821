/*
 * On the time dialog's OK, copies its hour and minute into the notice, then sends message 1 when
 * the cycle is 3 and message 2 otherwise.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

class TimeOkListener2 implements View.OnClickListener {
	private final ByTimeNoticeActivity activity;

	TimeOkListener2(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.notice.shour = activity.timeDialog.getHour();
		activity.notice.sminute = activity.timeDialog.getMinute();
		activity.handler.sendEmptyMessage(activity.notice.cycle == 3 ? 1 : 2);
	}
}
