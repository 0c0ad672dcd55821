/*
 * Receives the picked time as an hour 0..23 and a minute.
 */
package cn.ralvitor.ecalendar.tools.fragment;

public interface HourMinuteListener {
	void onTimeChanged(int hour, int minute);
}
