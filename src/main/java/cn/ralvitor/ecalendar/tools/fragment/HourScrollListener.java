/*
 * When the hour wheel stops, reads it as a 0..23 hour through HourWheels, stores that on the
 * fragment and reports it with the fragment's current minute.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import cn.lannenia.weather.common.widget.wheel.OnWheelScrollListener;
import cn.lannenia.weather.common.widget.wheel.WheelView;

class HourScrollListener implements OnWheelScrollListener {
	private final HourMinuteFragment fragment;

	HourScrollListener(HourMinuteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		HourMinuteFragment f = fragment;
		f.hour = HourWheels.hour24(f.hourWheel, f.is24Hour, f.amText);
		if (f.listener != null) f.listener.onTimeChanged(f.hour, f.minute);
	}
}
