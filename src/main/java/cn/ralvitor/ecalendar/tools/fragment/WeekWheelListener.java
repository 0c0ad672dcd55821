/*
 * Receives the weekday row, a 0..23 hour and the minute.
 */
package cn.ralvitor.ecalendar.tools.fragment;

public interface WeekWheelListener {
	void onTimeChanged(int weekday, int hour, int minute);
}
