package cn.ralvitor.ecalendar.tools.wheel;

import android.content.Context;

/** The year/month/day picker of the settings and almanac screens. */
public class DatePickerDialog extends WheelPickerDialog {
    public DatePickerDialog(Context context, boolean solar, int year, int month, int day) {
        super(context, solar, year, month, day);
    }
}
