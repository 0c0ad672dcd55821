/*
 * Receives a picked date, with flags saying whether it is lunar and whether it is leap.
 */
package cn.ralvitor.ecalendar.tools.fragment;

public interface DatePickListener {
	void onDateChanged(int year, int month, int day, boolean isLunar, boolean isLeap);
}
