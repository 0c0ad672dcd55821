package cn.ralvitor.ecalendar.tools.fragment;

import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/** Reads an hour wheel back as 0..23; a 12-hour wheel holds 1..12 with AM/PM as its left label. */
final class HourWheels {
	static int hour24(WheelView wheel, boolean is24Hour, String amText) {
		int item = wheel.getCurrentItem();
		if (is24Hour) {
			return item;
		}
		return (item + 1) % 12 + (amText.equals(wheel.getLeftLabel()) ? 0 : 12);
	}
}
