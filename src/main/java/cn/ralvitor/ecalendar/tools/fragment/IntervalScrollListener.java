/*
 * When the interval wheel stops, stores its row plus one, so row 0 means an interval of 1. It
 * reports that with the hour wheel read as 0..23 and the stored minute.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import cn.lannenia.weather.common.widget.wheel.OnWheelScrollListener;
import cn.lannenia.weather.common.widget.wheel.WheelView;

class IntervalScrollListener implements OnWheelScrollListener {
	private final IntervalPickerFragment fragment;

	IntervalScrollListener(IntervalPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		IntervalPickerFragment f = fragment;
		f.interval = wheel.getCurrentItem() + 1;
		if (f.listener != null) f.listener.onTimeChanged(f.interval, HourWheels.hour24(f.hourWheel, f.is24Hour, f.amText), f.initMinute);
	}
}
