/*
 * Holds three cyclic wheels for year, month and day and listens to all three itself. Any change
 * recomputes the month length through LunarDateUtils, rebuilds the day adapter if that length
 * changed, clamps the day and reports the full date.
 */
package cn.ralvitor.ecalendar.view.wheel;

import android.content.Context;
import android.widget.LinearLayout;

import cn.lannenia.weather.common.utils.LunarDateUtils;
import cn.lannenia.weather.common.widget.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/** Year, month and day wheels side by side; reports each change as year, month (1-12), day. */
public class DateWheelView extends LinearLayout implements OnWheelChangedListener {
    public interface Listener {
        void onDateChanged(int year, int month, int day);
    }

    private final WheelView yearWheel, monthWheel, dayWheel;
    private final Listener listener;
    /**
     * The current size of the day wheel's range, kept so the adapter is rebuilt only when the
     * month length changes.
     */
    private int dayCount;

    public DateWheelView(Context context, int year, int month, int day, Listener listener) {
        super(context);
        this.listener = listener;
        yearWheel = add(1900, 2100, year);
        monthWheel = add(1, 12, month);
        dayCount = LunarDateUtils.getMonthDays(true, year, month, 0);
        dayWheel = add(1, dayCount, day);
    }

    private WheelView add(int min, int max, int value) {
        WheelView wheel = new WheelView(getContext());
        wheel.setAdapter(new NumericWheelAdapter(min, max, "%02d"));
        wheel.setCyclic(true);
        // The item index is the value minus the range start; for example, year 2024 on 1900..2100
        // is item 124.
        wheel.setCurrentItem(value - min);
        wheel.addChangingListener(this);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    @Override
    public void onChanged(cn.lannenia.weather.common.widget.wheel.WheelView wheel, int oldValue, int newValue) {
        int year = 1900 + yearWheel.getCurrentItem();
        int month = 1 + monthWheel.getCurrentItem();
        int max = LunarDateUtils.getMonthDays(true, year, month, 0);
        // Clamps to the new month's length: day 31 moving into a 30-day month gives 30.
        int day = Math.min(1 + dayWheel.getCurrentItem(), max);
        if (max != dayCount) {
            dayCount = max;
            dayWheel.setAdapter(new NumericWheelAdapter(1, max, "%02d"));
        }
        // The day wheel is moved only when clamping changed the day.
        if (day != 1 + dayWheel.getCurrentItem()) {
            dayWheel.setCurrentItem(day - 1);
        }
        listener.onDateChanged(year, month, day);
    }
}
