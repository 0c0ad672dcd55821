/*
 * Builds year, month and day wheels side by side from the values given to newInstance, using
 * numbers for a solar date and lunar name arrays otherwise. When any wheel stops, all three wheels
 * are read back and a solar day past the month's end is pulled back. The listener then gets the
 * date, with year 0 when the year is omitted.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;

import cn.lannenia.weather.common.widget.wheel.ArrayWheelAdapter;
import cn.lannenia.weather.common.widget.wheel.OnWheelScrollListener;
import cn.lannenia.weather.common.widget.wheel.WheelAdapter;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/**
 * Year, month and day wheels, solar or lunar (month and day names). A date kept without its year
 * (noYear) reports year 0; the year wheel then only places the day.
 */
public class DatePickerFragment extends Fragment implements OnWheelScrollListener {
	private static final int FIRST_YEAR = 1901;
	private DatePickListener listener;
	private boolean solar, noYear;
	private int year, month, day;
	private WheelView yearWheel, monthWheel, dayWheel;

	public static DatePickerFragment newInstance(boolean solar, boolean canSwitch, boolean noYear, boolean canOmitYear,
			int year, int month, int day) {
		DatePickerFragment f = new DatePickerFragment();
		f.solar = solar;
		// The year is dropped only when the caller both has no year and allows the year to be
		// omitted.
		f.noYear = noYear && canOmitYear;
		f.year = year;
		f.month = month;
		f.day = day;
		return f;
	}

	public void setListener(DatePickListener listener) {
		this.listener = listener;
	}

	/**
	 * Shared with the other pickers: each wheel gets zero width and weight 1, so the row's wheels
	 * split its width evenly, and each shows three rows.
	 */
	static WheelView wheel(LinearLayout row, WheelAdapter adapter, int item, OnWheelScrollListener l) {
		WheelView w = new WheelView(row.getContext());
		w.setAdapter(adapter);
		w.setVisibleItems(3);
		w.setCurrentItem(item);
		w.addScrollingListener(l);
		row.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return w;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout row = new LinearLayout(getActivity());
		// Rows are offsets from FIRST_YEAR, so 2024 sits on row 123.
		yearWheel = wheel(row, new NumericWheelAdapter(FIRST_YEAR, 2099, "%d"), year - FIRST_YEAR, this);
		monthWheel = wheel(row, solar ? new NumericWheelAdapter(1, 12, "%02d") : new ArrayWheelAdapter<>(CnNongLiManager.lunarMonth), month - 1, this);
		dayWheel = wheel(row, solar ? new NumericWheelAdapter(1, 31, "%02d") : new ArrayWheelAdapter<>(CnNongLiManager.lunarDate), day - 1, this);
		return row;
	}

	@Override
	public void onScrollingStarted(cn.lannenia.weather.common.widget.wheel.WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(cn.lannenia.weather.common.widget.wheel.WheelView wheel) {
		year = FIRST_YEAR + yearWheel.getCurrentItem();
		month = monthWheel.getCurrentItem() + 1;
		day = dayWheel.getCurrentItem() + 1;
		if (solar) {
			// Only solar dates are clamped: for February 2023 a picked 31 becomes 28, and the day
			// wheel moves to row 27.
			int max = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
			if (day > max) {
				day = max;
				dayWheel.setCurrentItem(day - 1);
			}
		}
		if (listener != null) {
			listener.onDateChanged(noYear ? 0 : year, month, day, !solar, false);
		}
	}
}
