/*
 * Shows a weekday wheel, an hour wheel and a minute wheel. The fragment is created without
 * arguments and configured through setters such as setWeekIndex, setTime and setLeftLabel.
 * onCreateView builds the wheels with their adapters, labels and listeners. onResume then calls
 * refreshWheels to move each wheel to the stored weekIndex, hour and minute, so positions from the
 * setters take effect at the next resume or explicit refreshWheels call. In 12-hour mode the
 * stored hour itself is rewritten to 1–12 and an AM or PM label is put on the hour wheel, and
 * refreshWheels depends on that form.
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
import cn.lannenia.weather.common.widget.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.lannenia.weather.common.widget.wheel.OnWheelScrollListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.util.Calendar;

/**
 * 星期时分轮盘
 * 
 */
public class WeekHourMinuteWheelFragment extends Fragment {

    private View rootView;
    public String hourLabel, minuteLabel;
    private WheelView weekWheel, minuteWheel;
    WheelView hourWheel;
    public int weekIndexSet = 0, weekIndexUnused = 0, weekSelected = 0;
    /**
     * Loaded from a string array resource in initViews; weekIndex is an item index into this
     * array.
     */
    String[] weekDays;
    public int weekIndex = 0;
    /**
     * hour starts in 24-hour form but holds 1–12 after convertHourTo12 runs in 12-hour mode. It is
     * public, so any reader must allow for the mode.
     */
    public int hour = 0, minute = 0;
    public String leftLabel = "";
    /**
     * Each wheel shows three rows.
     */
    private final int visibleItems = 3;

    boolean is24Hour = true;
    String amText = "";
    private String pmText = "";
    WeekWheelListener listener;
    /*
     * 轮盘滚动监听
     */
    private OnWheelScrollListener weekListener = new WeekScrollListener(this);
    private OnWheelScrollListener hourListener = new WeekHourScrollListener(this);
    private OnWheelScrollListener minuteListener = new WeekMinuteScrollListener(this);

    /**
     * 初始化
     */
    private void initViews() {
        hourLabel = getString(R.string.shijian_shi);
        minuteLabel = getString(R.string.shijian_fen);
        amText = ApplicationManager.appContext.getString(R.string.am);
        pmText = ApplicationManager.appContext.getString(R.string.pm);
        is24Hour = DateFormat.is24HourFormat(ApplicationManager.appContext);
        weekDays = getResources().getStringArray(R.array.zhouX);
        weekWheel = (WheelView) rootView.findViewById(R.id.wheelView1);
        weekWheel.setCyclic(true);
        weekWheel.setVisibleItems(visibleItems);  //设置显示几个选项
        weekWheel.addScrollingListener(weekListener);  //设置轮盘监听器

        hourWheel = (WheelView) rootView.findViewById(R.id.wheelView2);
        hourWheel.setCyclic(true);
        hourWheel.enableHourMode();
        hourWheel.setVisibleItems(visibleItems);
        hourWheel.addScrollingListener(hourListener);
        hourWheel.is24Hour = is24Hour;

        // In 12-hour mode, hour is converted here, or in setTime while the view exists. For
        // example, 0 becomes 12 AM and 14 becomes 2 PM. refreshWheels then subtracts 1 from this
        // converted value.
        if (!is24Hour) {
            convertHourTo12();
        }

        minuteWheel = (WheelView) rootView.findViewById(R.id.wheelView3);
        minuteWheel.setCyclic(true);
        minuteWheel.setVisibleItems(visibleItems);
        minuteWheel.addScrollingListener(minuteListener);

        // 初始化value
        setupWeekWheel();
        setupHourWheel();
        setupMinuteWheel();
    }

    private void setupWeekWheel() {
        // 星期指定内容写法
        weekWheel.setAdapter(new ArrayWheelAdapter<>(weekDays, 4));
    }

    private void setupHourWheel() {
        // In 24-hour mode the hour unit label replaces the AM/PM left label used in 12-hour mode.
        if (is24Hour) {
            hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
            hourWheel.setLabel(hourLabel);
        } else {
            hourWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        }
    }

    private void setupMinuteWheel() {
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        // The minute label follows the same rule as the hour label, so both wheels are labelled
        // only in 24-hour mode.
        if (is24Hour) {
            minuteWheel.setLabel(minuteLabel);
        }
    }

    /**
     * Public, so a caller can reapply changed setter values without waiting for onResume. It needs
     * the wheels from initViews.
     */
    public void refreshWheels() {
        weekWheel.setLeftLabel(leftLabel);
        weekWheel.setCurrentItem(weekIndex);
        if (is24Hour) {
            hourWheel.setCurrentItem(hour);
        } else {
            // Relies on hour already being in 1–12 form; for example, a converted 2 (2 PM) selects
            // item 1.
            hourWheel.setCurrentItem(hour - 1);
        }
        minuteWheel.setCurrentItem(minute);
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
    }

    /**
     * Passing -1 for both hour and minute takes the current time from Calendar. Any other pair is
     * stored as given, in 24-hour form.
     */
    public void setTime(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        if (hour == -1 && minute == -1) {
            this.hour = cal.get(Calendar.HOUR_OF_DAY);
            this.minute = cal.get(Calendar.MINUTE);

        } else {
            this.hour = hour;
            this.minute = minute;
        }
        // Converts only when a view exists, because convertHourTo12 needs hourWheel. Without a
        // view, initViews performs the conversion when the view is created.
        if (getView() != null && !is24Hour) {
            convertHourTo12();
        }
    }

    private void convertHourTo12() {
        String text;
        // Hour 12 fails this test, gives abs(0), and becomes 12 PM. Hour 23 becomes 11 PM, and
        // hour 0 becomes 12 AM in the branch above.
        if (12 - hour > 0) {
            if (hour == 0) {
                hour = 12;
            }
            text = amText;
        } else {
            hour = Math.abs(12 - hour);
            if (hour == 0) {
                hour = 12;
            }
            text = pmText;
        }
        hourWheel.setLeftLabel(text);
    }

    public void setListener(WeekWheelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setLeftLabel(String label) {
        leftLabel = label;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_weekhourminutewheel, container, false);
        initViews();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so values set while the fragment was paused are shown when it
        // returns.
        refreshWheels();
    }

}
