/*
 * Builds a three-wheel picker for a repeat interval plus an hour and a minute. The labels and
 * start values are written to the arguments by newInstance and read back in onCreate. When the
 * view is created, initViews first reports the start values to the listener, then sets up the
 * interval wheel, an hour wheel in 24-hour or 12-hour form depending on the device setting, and a
 * minute wheel. It attaches one scroll listener object per wheel, each constructed with this
 * fragment. setListener must be called before the view is created, or that initial callback is
 * skipped.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

public class IntervalPickerFragment extends Fragment {

	public String leftLabel;
	public String rightLabel;
	/**
	 * A 1-based wheel value: initViews selects item interval - 1, so an interval of 1 selects the
	 * first item.
	 */
	public int interval;
	/**
	 * Arrives in 24-hour form. In 12-hour mode initViews overwrites this field with its 12-hour
	 * equivalent, so later readers of initHour see 1–12.
	 */
	public int initHour;
	public int initMinute;
	View rootView;
	IntervalPickerListener listener;
	private WheelView intervalWheel, minuteWheel;
	WheelView hourWheel;

	String amText = "", pmText = "";
	boolean is24Hour = true;

	/**
	 * 工厂方法，初始化 以及绑定到fragment
	 * 
	 * @param leftLabel 左边轮盘Label
	 * @param rightLabel 右边轮盘Label
	 * @param interval 间隔
	 * @param initHour 初始时
	 * @param initMin 初始分
	 */
	public static IntervalPickerFragment newInstance(String leftLabel,String rightLabel, int interval, int initHour, int initMin) {
		// 实例化fragment
		IntervalPickerFragment fragment = new IntervalPickerFragment();
		// 提供参数和变量绑定，并在activity和fragment重新创建的时候保存fragment的状态
		Bundle args = new Bundle();
		args.putString("intervalLableLeft", leftLabel);
		args.putString("intervalLableRight", rightLabel);
		args.putInt("initInterval", interval);
		args.putInt("initHour", initHour);
		args.putInt("initMin", initMin);
		fragment.setArguments(args);
		return fragment;
	}

	private void initViews() {
		amText = ApplicationManager.appContext.getString(R.string.am);
		pmText = ApplicationManager.appContext.getString(R.string.pm);
		is24Hour = DateFormat.is24HourFormat(ApplicationManager.appContext);
		// The callback runs before the 12-hour conversion below, so the listener receives the
		// 24-hour value, for example 15 rather than 3.
		if (listener != null) {
			// 将初始值回调给监听器
			listener.onTimeChanged(interval, initHour, initMinute);
		}
		intervalWheel = (WheelView) rootView.findViewById(R.id.wv_fragmeng_interval);
		hourWheel = (WheelView) rootView.findViewById(R.id.wv_fragmeng_interval_hour);
		minuteWheel = (WheelView) rootView.findViewById(R.id.wv_fragmeng_interval_min);

		// interval
		if (rightLabel.length() > 1) {
			intervalWheel.setAdapter(new NumericWheelAdapter(1, 11, "%02d"));
		} else {
			intervalWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		}

		intervalWheel.setLabel(rightLabel);
		intervalWheel.setLeftLabel(leftLabel);
		intervalWheel.setCyclic(true);
		intervalWheel.setCurrentItem(interval - 1);
		intervalWheel.setVisibleItems(3);

		// hour
		hourWheel.enableHourMode();
		hourWheel.is24Hour = is24Hour;
		if (is24Hour) {
			hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		} else {
			hourWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
			String text;
			// Hour 0 becomes 12 AM and 1–11 stay AM. Hour 12 gives abs(0), which becomes 12 PM,
			// and 13–23 become 1–11 PM; for example, 20 becomes 8 with the PM label.
			if (12 - initHour > 0) {
				if (initHour == 0) {
					initHour = 12;
				}
				text = amText;
			} else {
				initHour = Math.abs(12 - initHour);
				if (initHour == 0) {
					initHour = 12;
				}
				text = pmText;
			}
			hourWheel.setLeftLabel(text);
		}
		hourWheel.setCyclic(true);
		if (is24Hour) {
			hourWheel.setCurrentItem(initHour);
		} else {
			// The 12-hour items start at 1, so 8 PM selects item 7.
			hourWheel.setCurrentItem(initHour - 1);
		}
		hourWheel.setVisibleItems(3);

		// minute
		minuteWheel.setCyclic(true);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setCurrentItem(initMinute);
		minuteWheel.setVisibleItems(3);

		// Unit labels are set only in 24-hour mode, where no AM/PM left label is shown on the hour
		// wheel.
		if (is24Hour) {
			hourWheel.setLabel(ApplicationManager.appContext.getResources().getString(R.string.shijian_shi));
			minuteWheel.setLabel(ApplicationManager.appContext.getResources().getString(R.string.shijian_fen));
		}

		bindListeners();
	}

	/**
	 * Gives each wheel its own listener object, each constructed with this fragment.
	 */
	public void bindListeners() {
		IntervalScrollListener intervalListener = new IntervalScrollListener(this);
		IntervalHourScrollListener hourListener = new IntervalHourScrollListener(this);
		IntervalMinuteScrollListener minuteListener = new IntervalMinuteScrollListener(this);
		intervalWheel.addScrollingListener(intervalListener);
		hourWheel.addScrollingListener(hourListener);
		minuteWheel.addScrollingListener(minuteListener);
	}

	public void setListener(IntervalPickerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取参数
		Bundle args = getArguments();
		if (args != null) {
			rightLabel = args.getString("intervalLableRight");
			leftLabel = args.getString("intervalLableLeft");
			// Bundle.getInt returns 0 for a missing key, so absent arguments leave the interval,
			// hour and minute at 0.
			interval = args.getInt("initInterval");
			initHour = args.getInt("initHour");
			initMinute = args.getInt("initMin");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_interval_picker, container, false);
		initViews();
		return rootView;
	}
}
