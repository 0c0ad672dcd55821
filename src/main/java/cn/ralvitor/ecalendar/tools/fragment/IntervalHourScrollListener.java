/*
 * When the hour wheel stops, stores the hour as shown on the wheel in initHour: 1..12 in 12-hour
 * mode, 0..23 otherwise. It then reports the interval, the wheel's 0..23 hour from HourWheels and
 * the stored minute.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import cn.lannenia.weather.common.widget.wheel.OnWheelScrollListener;
import cn.lannenia.weather.common.widget.wheel.WheelView;

class IntervalHourScrollListener implements OnWheelScrollListener {
	private final IntervalPickerFragment fragment;

	IntervalHourScrollListener(IntervalPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		IntervalPickerFragment f = fragment;
		f.initHour = f.is24Hour ? wheel.getCurrentItem() : wheel.getCurrentItem() + 1;
		if (f.listener != null) f.listener.onTimeChanged(f.interval, HourWheels.hour24(f.hourWheel, f.is24Hour, f.amText), f.initMinute);
	}
}
