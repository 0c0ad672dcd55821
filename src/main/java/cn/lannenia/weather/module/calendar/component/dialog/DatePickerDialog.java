/*
 * Wraps the platform date picker. showDialog opens it at the stored date and reports either the
 * picked date or a press of the today button to the listener. Months are 1-based on this class's
 * side.
 */
package cn.lannenia.weather.module.calendar.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * 日历跳转日期选择
 */
public class DatePickerDialog {
    private final Context context;
    private DateSelectListener listener;
    private int year;
    private int month;
    private int day;

    public DatePickerDialog(Context context) {
        this.context = context;
    }

    public void setDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedDate(boolean isSolar, int year, int month, int day, int isLeap) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void showDialog(Activity activity) {
        // A finishing activity gets no dialog.
        if (activity.isFinishing()) {
            return;
        }
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(activity,
                (view, y, m, d) -> listener.onDateSelected(y, m + 1, d), year, month - 1, day);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.common_str_today),
                (d, which) -> listener.onTodaySelected());
        dialog.show();
    }

    public interface DateSelectListener {
        void onDateSelected(int year, int month, int day);

        void onTodaySelected();
    }
}
