package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/** The add-time picker's OK: the picked time joins the day's list once. */
class TimeOkListener implements View.OnClickListener {
	private final WaterDrugActivity activity;

	TimeOkListener(WaterDrugActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int minutes = activity.timePicker.getHour() * 60 + activity.timePicker.getMinute();
		if (!activity.notice.times.contains(minutes)) {
			activity.notice.times.add(minutes);
			java.util.Collections.sort(activity.notice.times);
		}
		activity.handler.sendEmptyMessage(0);
	}
}
