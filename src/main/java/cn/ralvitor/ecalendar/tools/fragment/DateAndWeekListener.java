package cn.ralvitor.ecalendar.tools.fragment;

/** Told the picked day and time; wDay is the weekday 1 (Monday) ... 7 (Sunday), maxDay the month's length. */
public interface DateAndWeekListener {
	default void onDateChanged(int year, int month, int day) {
	}

	default void onWeekChanged(int index) {
	}

	default void onPickerChanged(int year, int month, int day, int hour, int minute, int wDay, int maxDay) {
	}
}
