/*
 * Shows a bottom-anchored, screen-wide dialog with three wheels for year, month and day, where the
 * year wheel spans the current year and the two before it. Callers must call setDate first: it
 * fills the month and day wheels, positions all three, and only then attaches the change
 * listeners. Those listeners keep the public year, month and day fields in step with the wheels
 * and rebuild the day wheel for the month's length. When the old day no longer fits, they move the
 * day back to the first item. Confirm hands the three fields to the OnDateSelectedListener and
 * dismisses; the close icon only dismisses.
 */
package cn.lannenia.weather.module.weather.component.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.utils.LunarDateUtils;
import cn.lannenia.weather.common.widget.wheel.OnWheelChangedListener;
import cn.lannenia.weather.common.widget.wheel.RangeWheelAdapter;
import cn.lannenia.weather.common.widget.wheel.WheelView;
import cn.lannenia.wlweather.dialog2.ScreenWidthDialog;

import java.util.Calendar;

public class DatePickerDialog extends ScreenWidthDialog implements View.OnClickListener {

    private WheelView yearWieal;
    private WheelView monthWieal;
    private WheelView dayWieal;
    /**
     * Lowest year on the year wheel; wheel index i stands for minYear + i, so with current year Y
     * the items are Y-2, Y-1 and Y.
     */
    private int minYear;
    private int maxYear;
    /**
     * Selected date as reported on confirm, with month and day counted from 1; written only by
     * setDate and the wheel listeners, so all three stay 0 until setDate runs.
     */
    public int year, month, day;
    private OnDateSelectedListener listener;
    private Button confirmButton;
    private ImageView closeButton;

    public DatePickerDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_select_date);
        initViews();
    }

    /**
     * Run at the end of setDate, after the wheels are positioned, so on the first call the
     * setCurrentItem calls there happen before any listener is attached.
     */
    private void bindWheelListeners() {
        OnWheelChangedListener listener1 = this::onYearChanged;
        OnWheelChangedListener listener2 = this::onMonthChanged;
        OnWheelChangedListener listener3 = this::onDayChanged;
        yearWieal.addChangingListener(listener1);
        monthWieal.addChangingListener(listener2);
        dayWieal.addChangingListener(listener3);
    }

    private void initViews() {
        Calendar c = Calendar.getInstance();
        maxYear = c.get(Calendar.YEAR);
        minYear = maxYear - 2;
        confirmButton = findViewById(R.id.dialog_confirm_btn);
        confirmButton.setOnClickListener(this);
        closeButton = findViewById(R.id.dialog_close_img);
        closeButton.setOnClickListener(this);
        yearWieal = findViewById(R.id.left_wheel);
        yearWieal.setCyclic(false);
        yearWieal.setItemColor(ContextCompat.getColor(context, R.color.color_157CF8));
        yearWieal.setTextSizes(16, 18, 19);
        RangeWheelAdapter adapter1 = new RangeWheelAdapter(minYear, maxYear, "%02d年");
        yearWieal.setAdapter(adapter1);
        // The month and day wheels get no adapter here; setDate supplies them.
        monthWieal = findViewById(R.id.center_wheel);
        monthWieal.setItemColor(ContextCompat.getColor(context, R.color.color_157CF8));
        monthWieal.setTextSizes(16, 18, 19);
        monthWieal.setCyclic(false);
        dayWieal = findViewById(R.id.right_wheel);
        dayWieal.setItemColor(ContextCompat.getColor(context, R.color.color_157CF8));
        dayWieal.setTextSizes(16, 18, 19);
        dayWieal.setCyclic(false);
    }

    private void onYearChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel index to year: index 2 with minYear Y-2 gives Y.
        year = newValue + minYear;
        RangeWheelAdapter monthAdapter = new RangeWheelAdapter(1, 12, "%02d月");
        monthWieal.setAdapter(monthAdapter);
        // The day count uses the month field as it stands, which is the month chosen before this
        // year change.
        RangeWheelAdapter dayAdapter = new RangeWheelAdapter(1, LunarDateUtils.getMonthDays(true, year, month, 0), "%02d日");
        dayWieal.setAdapter(dayAdapter);

        int beforeYear = year - 1;
        int nextYear = year + 1;
        // Month index 1 and day index 28 are 29 February; that day is reset to the first item when
        // the year before or after the new year passes the Gregorian leap-year test.
        if ((beforeYear % 4 == 0 && beforeYear % 100 != 0 || beforeYear % 400 == 0
                || (nextYear % 4 == 0 && nextYear % 100 != 0 || nextYear % 400 == 0))
                && monthWieal.getCurrentItem() == 1 && dayWieal.getCurrentItem() == 28) {
            dayWieal.setCurrentItem(0);
        }
    }

    private void onMonthChanged(WheelView wheel, int oldValue, int newValue) {
        month = newValue + 1;
        // Rebuilds the day wheel for the new month's length before the checks below read the day
        // wheel's current item.
        RangeWheelAdapter dayAdapter = new RangeWheelAdapter(1, LunarDateUtils.getMonthDays(true, year, month, 0), "%02d日");
        dayWieal.setAdapter(dayAdapter);

        if (dayWieal.getCurrentItem() == 30 && LunarDateUtils.getMonthDays(true, year, month, 0) < 31) {
            // 已选31日而所选月份不足31天时，自动调整为1号
            dayWieal.setCurrentItem(0);
        }

        if ((year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
                && dayWieal.getCurrentItem() > 28 && monthWieal.getCurrentItem() == 1) {
            // 闰年，再选择2月时，日期选到30、31，自动调整为1号
            dayWieal.setCurrentItem(0);
        }

        if ((monthWieal.getCurrentItem() == 1)
                && ((year % 4 != 0 || year % 100 == 0)
                && year % 400 != 0) && dayWieal.getCurrentItem() > 27) {
            // 非闰年，再选择2月时，日期选到30、31、29，自动调整为1号
            dayWieal.setCurrentItem(0);
        }
    }

    private void onDayChanged(WheelView wheel, int oldValue, int newValue) {
        day = newValue + 1;
    }

    /**
     * Expects year between minYear and maxYear, month 1 to 12 and day within that month; each
     * wheel gets its adapter before it is positioned, and listeners are bound last.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        yearWieal.setCurrentItem(year - minYear);
        RangeWheelAdapter monthAdapter = new RangeWheelAdapter(1, 12, "%02d月");
        monthWieal.setAdapter(monthAdapter);
        // Day count from LunarDateUtils.getMonthDays with its first flag true; the day wheel runs
        // from 1 to this value.
        int days = LunarDateUtils.getMonthDays(true, this.year, month, 0);
        RangeWheelAdapter dayAdapter = new RangeWheelAdapter(1, days, "%02d日");
        dayWieal.setAdapter(dayAdapter);

        monthWieal.setCurrentItem(month - 1);
        dayWieal.setCurrentItem(day - 1);
        bindWheelListeners();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Once attached, stretches the window to the display's pixel width and pins it to the bottom
     * edge.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (null != window) {
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = metrics.widthPixels;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_close_img) {
            dismiss();
        } else if (v.getId() == R.id.dialog_confirm_btn) {
            if (listener != null) {
                // Reports the fields rather than reading the wheels, so the values are whatever
                // the listeners last wrote.
                listener.onDateSelected(year, month, day);
            }
            dismiss();
        }
    }

    public interface OnDateSelectedListener {
        /**
         * 选择日期
         *
         * @param month 月份
         * @param day   日期
         */
        void onDateSelected(int year, int month, int day);
    }
}
