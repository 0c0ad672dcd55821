package cn.ralvitor.ecalendar.tools.notice;

/** The interval picked again after switching back to its tab. */
class IntervalChangeListener extends IntervalSelectListener {
	IntervalChangeListener(MonthCycleActivity activity) {
		super(activity);
	}
}
