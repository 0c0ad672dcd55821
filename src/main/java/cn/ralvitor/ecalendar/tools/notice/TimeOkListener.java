/*
 * Serves two screens, chosen by which constructor built it: it sets the custom reminder's hour and
 * minute, or adds the picked time to the water list.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/** The time picker's OK: the custom reminder's time, or a time joining the water list once. */
class TimeOkListener implements View.OnClickListener {
	private final WaterDrugActivity activity;
	/**
	 * Set only by the custom-reminder constructor. When it is set, onClick takes the first branch
	 * and activity stays null.
	 */
	private DiyNoticeActivity diy;

	TimeOkListener(WaterDrugActivity activity) {
		this.activity = activity;
	}

	TimeOkListener(DiyNoticeActivity activity) {
		this.activity = null;
		diy = activity;
	}

	@Override
	public void onClick(View v) {
		if (diy != null) {
			diy.event.shour = diy.timePicker.getHour();
			diy.event.sminute = diy.timePicker.getMinute();
			// Cycle 3 sends message 1; every other cycle sends message 2.
			diy.handler.sendEmptyMessage(diy.event.cycle == 3 ? 1 : 2);
			return;
		}
		// Times are stored as minutes since midnight, so 7:30 becomes 450.
		int minutes = activity.timePicker.getHour() * 60 + activity.timePicker.getMinute();
		// Duplicates are skipped and the list is kept ascending. Message 0 is sent in either case
		// so the list redraws.
		if (!activity.notice.times.contains(minutes)) {
			activity.notice.times.add(minutes);
			java.util.Collections.sort(activity.notice.times);
		}
		activity.handler.sendEmptyMessage(0);
	}
}
