package cn.ralvitor.ecalendar.tools.fragment;

/** Told the picked repeat interval (every count months or days). */
public interface IntervalListener {
	void onIntervalChanged(int count);
}
