package cn.ralvitor.ecalendar.tools.fragment;

/** Told the month wheel's picks; month and date are lunar when the wheel is not solar. */
public interface MonthWheelListener {
	default void onSolarChanged(boolean isSolar) {
	}

	default void onDateChanged(int year, int month, int date) {
	}

	default void onTimeChanged(int hour, int minute) {
	}
}
