/*
 * When the minute wheel stops, stores its row as the fragment's minute and reports it together
 * with the hour wheel read back as 0..23 through HourWheels.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import cn.lannenia.weather.common.widget.wheel.OnWheelScrollListener;
import cn.lannenia.weather.common.widget.wheel.WheelView;

class MinuteScrollListener implements OnWheelScrollListener {
	private final HourMinuteFragment fragment;

	MinuteScrollListener(HourMinuteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		HourMinuteFragment f = fragment;
		f.minute = wheel.getCurrentItem();
		if (f.listener != null) f.listener.onTimeChanged(HourWheels.hour24(f.hourWheel, f.is24Hour, f.amText), f.minute);
	}
}
