/*
 * Builds a row of cyclic wheels in ConfirmDialog's body and reads the choice back from them. The
 * constructor fixes the mode, and each init method adds wheels only in its own mode and only once.
 * Getters turn zero-based wheel items back into values, or return the stored field in the other
 * mode.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Calendar;

import cn.ralvitor.ecalendar.common.ConfirmDialog;

/**
 * A ConfirmDialog with year/month/day wheels (date constructor) or hour/minute wheels (time
 * constructor). The button listeners read the pick through the getters.
 */
public class WheelPickerDialog extends ConfirmDialog {
    private final boolean dateMode;
    private int year, month, day, hour, minute;
    /**
     * Null until an init method runs. In date mode it holds the year, month and day wheels; in
     * time mode the hour and minute wheels.
     */
    private WheelView[] wheels;

    /** month is 1..12. */
    public WheelPickerDialog(Context context, boolean solar, int year, int month, int day) {
        super(context);
        dateMode = true;
        this.year = year;
        this.month = month;
        this.day = day;
        initDatePicker();
    }

    public WheelPickerDialog(Context context, int hour, int minute) {
        super(context);
        dateMode = false;
        this.hour = hour;
        this.minute = minute;
        initTimePicker();
    }

    public void initDatePicker() {
        if (!dateMode || wheels != null) return;
        // Items count from each range start: year 2024 is item 124 of 1900..2100, month 3 is item
        // 2, and day 15 is item 14.
        wheels = addWheels(new NumericWheelAdapter(1900, 2100, null), year - 1900,
                new NumericWheelAdapter(1, 12, "%02d"), month - 1,
                new NumericWheelAdapter(1, 31, "%02d"), day - 1);
    }

    public void initTimePicker() {
        if (dateMode || wheels != null) return;
        wheels = addWheels(new NumericWheelAdapter(0, 23, "%02d"), hour,
                new NumericWheelAdapter(0, 59, "%02d"), minute);
    }

    public void initDateView() { initDatePicker(); }
    public void initTimeView() { initTimePicker(); }
    public void setDialogTitle(String title) { setTitle(title); }

    /**
     * Takes pairs of an adapter and a starting item index. Each wheel gets zero width and weight
     * 1, so the wheels share the row equally.
     */
    private WheelView[] addWheels(Object... adaptersAndItems) {
        LinearLayout row = new LinearLayout(getContext());
        WheelView[] result = new WheelView[adaptersAndItems.length / 2];
        for (int i = 0; i < result.length; i++) {
            WheelView w = new WheelView(getContext());
            w.setCyclic(true);
            w.setAdapter((NumericWheelAdapter) adaptersAndItems[2 * i]);
            w.setCurrentItem((Integer) adaptersAndItems[2 * i + 1]);
            row.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            result[i] = w;
        }
        body.addView(row, 1);
        return result;
    }

    public int getYear() { return dateMode ? 1900 + wheels[0].getCurrentItem() : year; }
    public int getMonth() { return dateMode ? 1 + wheels[1].getCurrentItem() : month; }

    /** The picked day, brought back into the picked month (31 February gives the 28th/29th). */
    public int getDay() {
        if (!dateMode) return day;
        Calendar c = Calendar.getInstance();
        c.set(getYear(), getMonth() - 1, 1);
        // The wheel itself is not moved; only the result is clamped. For example, 31 February 2023
        // is item 30, so 31, but that month has 28 days, so 28 is returned.
        return Math.min(1 + wheels[2].getCurrentItem(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * In date mode hour and minute are never set, so these return 0; likewise year, month and day
     * return 0 in time mode.
     */
    public int getHour() { return dateMode ? hour : wheels[0].getCurrentItem(); }
    public int getMinute() { return dateMode ? minute : wheels[1].getCurrentItem(); }
}
