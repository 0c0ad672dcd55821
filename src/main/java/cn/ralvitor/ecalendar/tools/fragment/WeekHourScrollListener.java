/*
 * When the hour wheel stops, stores the hour as shown on the fragment: row+1 in 12-hour mode, the
 * row itself in 24-hour mode. It then reports the weekday row, the wheel's 0..23 hour from
 * HourWheels and the minute.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import cn.lannenia.weather.common.widget.wheel.OnWheelScrollListener;
import cn.lannenia.weather.common.widget.wheel.WheelView;

class WeekHourScrollListener implements OnWheelScrollListener {
	private final WeekHourMinuteWheelFragment fragment;

	WeekHourScrollListener(WeekHourMinuteWheelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		WeekHourMinuteWheelFragment f = fragment;
		f.hour = f.is24Hour ? wheel.getCurrentItem() : wheel.getCurrentItem() + 1;
		if (f.listener != null) f.listener.onTimeChanged(f.weekIndex, HourWheels.hour24(f.hourWheel, f.is24Hour, f.amText), f.minute);
	}
}
