/*
 * Builds a row holding a lunar check box and month, day, hour and minute wheels from the values
 * given to the setters, which must come before the view is built. The check box swaps the month
 * and day wheels between numbers and lunar names and reports the new mode. A finished scroll reads
 * all four wheels, keeps the year as set, and reports the date and then the time.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.lannenia.weather.common.widget.wheel.ArrayWheelAdapter;
import cn.lannenia.weather.common.widget.wheel.OnWheelScrollListener;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/**
 * Month, day, hour and minute wheels for a yearly or monthly repeat, with a lunar switch; the year
 * is kept as set.
 */
public class MonthDateHourMinuteWheelFragment extends Fragment implements OnWheelScrollListener {
	private MonthWheelListener listener;
	private boolean solar = true, switchVisible = true;
	private int year, month = 1, date = 1, hour, minute;
	private WheelView monthWheel, dateWheel, hourWheel, minuteWheel;

	public void setListener(MonthWheelListener listener) {
		this.listener = listener;
	}

	public void setSolar(boolean solar) {
		this.solar = solar;
	}

	public void setSwitchVisible(boolean visible) {
		switchVisible = visible;
	}

	public void setDate(int year, int month, int date) {
		this.year = year;
		this.month = month;
		this.date = date;
	}

	public void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout row = new LinearLayout(getActivity());
		CheckBox lunar = new CheckBox(getActivity());
		lunar.setText(R.string.lunar_switch);
		lunar.setChecked(!solar);
		lunar.setVisibility(switchVisible ? View.VISIBLE : View.GONE);
		// Switching mode reports only onSolarChanged; the month and day fields stay as last
		// scrolled and are shown in the new form.
		lunar.setOnCheckedChangeListener((button, checked) -> {
			solar = !checked;
			setDayAdapters();
			if (listener != null) {
				listener.onSolarChanged(solar);
			}
		});
		row.addView(lunar);
		// Created without an adapter and at row 0; setDayAdapters fills both wheels, so it must
		// run after both exist.
		monthWheel = DatePickerFragment.wheel(row, null, 0, this);
		dateWheel = DatePickerFragment.wheel(row, null, 0, this);
		setDayAdapters();
		hourWheel = DatePickerFragment.wheel(row, new NumericWheelAdapter(0, 23, "%02d"), hour, this);
		minuteWheel = DatePickerFragment.wheel(row, new NumericWheelAdapter(0, 59, "%02d"), minute, this);
		return row;
	}

	/** Month and day wheels as numbers (solar) or lunar month and day names. */
	private void setDayAdapters() {
		monthWheel.setAdapter(solar ? new NumericWheelAdapter(1, 12, "%02d") : new ArrayWheelAdapter<>(CnNongLiManager.lunarMonth));
		dateWheel.setAdapter(solar ? new NumericWheelAdapter(1, 31, "%02d") : new ArrayWheelAdapter<>(CnNongLiManager.lunarDate));
		monthWheel.setCurrentItem(month - 1);
		// Lunar day names stop at 30, so day 31 lands on row 29 when lunar and on row 30 when
		// solar.
		dateWheel.setCurrentItem(Math.min(date, solar ? 31 : 30) - 1);
	}

	@Override
	public void onScrollingStarted(cn.lannenia.weather.common.widget.wheel.WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(cn.lannenia.weather.common.widget.wheel.WheelView wheel) {
		setDate(year, monthWheel.getCurrentItem() + 1, dateWheel.getCurrentItem() + 1);
		setTime(hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
		if (listener != null) {
			// Date is reported before time, and both are sent on every finished scroll of any
			// wheel.
			listener.onDateChanged(year, month, date);
			listener.onTimeChanged(hour, minute);
		}
	}
}
