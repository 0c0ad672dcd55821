/*
 * Shows an hour wheel and a minute wheel preset to the time given through setTime. The hour wheel
 * uses a 0–23 range, or a 1–12 range with an AM or PM label, depending on the device's time format
 * setting. setTime only stores the values, so it must be called before onCreateView, where
 * initViews reads them once to build and position the wheels. Scrolling on either wheel goes to a
 * separate listener object, and each listener is constructed with this fragment.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

public class HourMinuteFragment extends Fragment {

	private CharSequence label;
	private View rootView;
	private Context context;
	WheelView hourWheel;
	private WheelView minuteWheel;
	/**
	 * Set through setListener and stays null if it is never called.
	 */
	HourMinuteListener listener;
	String amText = "", pmText = "";
	boolean is24Hour = true;
	/**
	 * Stored in 24-hour form, 0–23 and 0–59. setTime writes these values and initViews reads them
	 * when the view is built.
	 */
	int hour, minute;


	/**
	 * 静态工厂方法，将标题放入Bundle并绑定到fragment
	 */
	public static HourMinuteFragment newInstance(CharSequence label) {
		// 实例化fragment
		HourMinuteFragment fragment = new HourMinuteFragment();
		// 提供参数和变量绑定，并在activity和fragment重新创建的时候保存fragment的状态
		Bundle args = new Bundle();
		args.putCharSequence("label", label);
		fragment.setArguments(args);
		return fragment;
	}
	
	private void initViews(){
		amText = context.getString(R.string.am);
		pmText = context.getString(R.string.pm);
		// Read on every view creation, so a change to the system time format takes effect the next
		// time the view is built.
		is24Hour = DateFormat.is24HourFormat(context);
		hourWheel = (WheelView) rootView.findViewById(R.id.wv_newst_hour);
		hourWheel.setCyclic(true);
		hourWheel.enableHourMode();
		hourWheel.is24Hour = is24Hour;
		// A working copy, so the 12-hour conversion below leaves the stored 24-hour hour
		// unchanged.
		int shownHour = hour;
		if(is24Hour){
			hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		}else{
			hourWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
			String text;
			// Converts the stored 24-hour value to 12-hour form for display. 0 becomes 12 AM, 1 to 11
			// stay AM, 12 becomes 12 PM (abs(0) gives 0, then 12), and 13 to 23 become 1 to 11 PM.
			// For example, 15 becomes 3 PM.
			if (12 - shownHour > 0) {
				if (shownHour == 0) {
					shownHour = 12;
				}
				text = amText;
			} else {
				shownHour = Math.abs(12 - shownHour);
				if (shownHour == 0) {
					shownHour = 12;
				}
				text = pmText;
			}
			hourWheel.setLeftLabel(text);
		}
		
		hourWheel.setVisibleItems(3);
		if(is24Hour){
			// In 24-hour mode the item index equals the hour, so 15 selects item 15.
			hourWheel.setCurrentItem(hour);
		}else{
			// The 12-hour items start at 1, so the index is one less than the shown hour; for
			// example, 3 PM selects item 2.
			hourWheel.setCurrentItem(shownHour - 1);
		}
		minuteWheel = (WheelView) rootView.findViewById(R.id.wv_newst_min);
		minuteWheel.setCyclic(true);
		minuteWheel.setVisibleItems(3);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		
		if(is24Hour){
			// Unit labels are set only in 24-hour mode, where the hour wheel carries no AM/PM left
			// label.
			hourWheel.setLabel(context.getString(R.string.shijian_shi));
			minuteWheel.setLabel(context.getString(R.string.shijian_fen));
		}
		minuteWheel.setCurrentItem(minute);
		// Listeners are attached last, after both wheels have their adapters and starting
		// positions.
		bindListeners();
	}
	
	private void bindListeners(){
		HourScrollListener hourListener = new HourScrollListener(this);
		MinuteScrollListener minuteListener = new MinuteScrollListener(this);
		hourWheel.addScrollingListener(hourListener);
		minuteWheel.addScrollingListener(minuteListener);
	}
	
	public void setTime(int hour, int minute){
		this.hour = hour;
		this.minute = minute;
	}
	
	public void setListener(HourMinuteListener listener){
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取参数
		Bundle args = getArguments();
		if (args != null) {
			label = args.getCharSequence("label");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_hour_minute, container,false);
		context = getActivity().getApplicationContext();
		initViews();
		return rootView;
	}


	@Override
	public void onResume() {
		super.onResume();
	}

}
