/*
 * Stores the picked count on the month-cycle screen and shows it between the screen's prefix and
 * unit texts. It sets cycleCount first, then recomputes the next occurrence.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.fragment.IntervalListener;

/** The month-cycle reminder repeats every count months (or days). */
class IntervalSelectListener implements IntervalListener {
	private final MonthCycleActivity activity;

	IntervalSelectListener(MonthCycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIntervalChanged(int count) {
		activity.cycleCount = count;
		activity.timeText.setText(activity.intervalEveryText + count + activity.unitText);
		activity.updateNextTimeText();
	}
}
