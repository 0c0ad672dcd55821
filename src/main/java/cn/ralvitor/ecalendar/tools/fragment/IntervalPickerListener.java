/*
 * Receives the picked interval together with a 0..23 hour and a minute.
 */
package cn.ralvitor.ecalendar.tools.fragment;

public interface IntervalPickerListener {
	void onTimeChanged(int interval, int hour, int minute);
}
