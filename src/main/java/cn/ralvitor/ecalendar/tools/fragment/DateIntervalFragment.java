/*
 * Shows one wheel for a repeat interval, labelled with the every and unit texts, and reports the
 * picked count counting from 1. newInstance sets the texts and the starting count before the view
 * is built.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lannenia.weather.common.widget.wheel.OnWheelScrollListener;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/** One wheel "every N unit": 1 to 11 months (a unit of two or more characters) or 1 to 31 days. */
public class DateIntervalFragment extends Fragment implements OnWheelScrollListener {
	private IntervalListener listener;
	private String everyText, unitText;
	private int count;

	public static DateIntervalFragment newInstance(String everyText, String unitText, int count) {
		DateIntervalFragment f = new DateIntervalFragment();
		f.everyText = everyText;
		f.unitText = unitText;
		f.count = count;
		return f;
	}

	public void setListener(IntervalListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WheelView wheel = new WheelView(getActivity());
		// The range depends on the unit text's length: longer than one character gives 1 to 11,
		// otherwise 1 to 31. unitText must not be null here.
		wheel.setAdapter(new NumericWheelAdapter(1, unitText.length() > 1 ? 11 : 31, "%02d"));
		wheel.setLeftLabel(everyText);
		wheel.setLabel(unitText);
		wheel.setVisibleItems(3);
		// Rows are 0-based, so count 3 sits on row 2; onScrollingFinished adds the 1 back.
		wheel.setCurrentItem(count - 1);
		wheel.addScrollingListener(this);
		return wheel;
	}

	@Override
	public void onScrollingStarted(cn.lannenia.weather.common.widget.wheel.WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(cn.lannenia.weather.common.widget.wheel.WheelView wheel) {
		count = wheel.getCurrentItem() + 1;
		if (listener != null) {
			listener.onIntervalChanged(count);
		}
	}
}
