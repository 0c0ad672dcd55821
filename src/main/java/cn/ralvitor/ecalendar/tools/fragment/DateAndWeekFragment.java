/*
 * Builds a day wheel, an hour wheel and a minute wheel around the date and time given to
 * setDateTime, which must be called before the view is built. The day wheel lists 733 days
 * labelled month-day and weekday, with the set day in the middle. When any wheel stops, its row is
 * turned back into a date and the fields are updated. The listener then gets the date, the
 * Monday-based weekday and the full pick.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;

import cn.lannenia.weather.common.widget.wheel.ArrayWheelAdapter;
import cn.lannenia.weather.common.widget.wheel.OnWheelScrollListener;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/** A day wheel ("M-d weekday", a year either side of the set day), an hour and a minute wheel. */
public class DateAndWeekFragment extends Fragment implements OnWheelScrollListener {
	/**
	 * Days on either side of the set day; the day wheel's rows run 0..2*SPAN, so row SPAN is the
	 * set day.
	 */
	private static final int SPAN = 366;
	private DateAndWeekListener listener;
	private int year, month, day, hour, minute;
	private WheelView dayWheel, hourWheel, minuteWheel;

	public static DateAndWeekFragment newInstance(String label) {
		return new DateAndWeekFragment();
	}

	public void setListener(DateAndWeekListener listener) {
		this.listener = listener;
	}

	public void setDateTime(int year, int month, int day, int hour, int minute) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}

	private Calendar base;

	/**
	 * Turns a row into a date: row 0 is 366 days before base, row 366 is base itself, and row 732
	 * is 366 days after.
	 */
	private Calendar dayAt(int item) {
		Calendar c = (Calendar) base.clone();
		c.add(Calendar.DATE, item - SPAN);
		return c;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String[] weekNames = getResources().getStringArray(R.array.zhouX);
		base = Calendar.getInstance();
		// clear() zeroes the time fields, so each clone is midnight and only the date moves. month
		// is 1-based here but Calendar's is 0-based, hence month - 1.
		base.clear();
		base.set(year, month - 1, day);
		String[] days = new String[2 * SPAN + 1];
		for (int i = 0; i < days.length; i++) {
			Calendar c = dayAt(i);
			days[i] = (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE) + " " + weekNames[c.get(Calendar.DAY_OF_WEEK) - 1];
		}
		LinearLayout row = new LinearLayout(getActivity());
		dayWheel = DatePickerFragment.wheel(row, new ArrayWheelAdapter<>(days), SPAN, this);
		hourWheel = DatePickerFragment.wheel(row, new NumericWheelAdapter(0, 23, "%02d"), hour, this);
		minuteWheel = DatePickerFragment.wheel(row, new NumericWheelAdapter(0, 59, "%02d"), minute, this);
		return row;
	}

	@Override
	public void onScrollingStarted(cn.lannenia.weather.common.widget.wheel.WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(cn.lannenia.weather.common.widget.wheel.WheelView wheel) {
		Calendar c = dayAt(dayWheel.getCurrentItem());
		setDateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
		if (listener == null) {
			return;
		}
		// Turns Calendar's Sunday=1..Saturday=7 into Monday=1..Sunday=7: Sunday gives (1+5)%7+1 =
		// 7, and Monday gives (2+5)%7+1 = 1.
		int wDay = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		listener.onDateChanged(year, month, day);
		listener.onWeekChanged(wDay);
		listener.onPickerChanged(year, month, day, hour, minute, wDay, c.getActualMaximum(Calendar.DATE));
	}
}
