/*
 * When the minute wheel stops, stores its row as the minute. It then reports the weekday row, the
 * hour wheel read as 0..23 by HourWheels, and that minute.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import cn.lannenia.weather.common.widget.wheel.OnWheelScrollListener;
import cn.lannenia.weather.common.widget.wheel.WheelView;

class WeekMinuteScrollListener implements OnWheelScrollListener {
	private final WeekHourMinuteWheelFragment fragment;

	WeekMinuteScrollListener(WeekHourMinuteWheelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		WeekHourMinuteWheelFragment f = fragment;
		f.minute = wheel.getCurrentItem();
		if (f.listener != null) f.listener.onTimeChanged(f.weekIndex, HourWheels.hour24(f.hourWheel, f.is24Hour, f.amText), f.minute);
	}
}
