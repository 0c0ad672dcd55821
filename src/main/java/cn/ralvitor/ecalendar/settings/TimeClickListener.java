/*
 * Serves both the time row and the choice dialog that row opens. onClick builds a ChoiceDialog
 * from timeOptions with timeIndex preselected. The first three dialog rows save a fixed time, and
 * any later row opens a wheel picker. Every path ends in save, which updates the index, minutes,
 * preference and shown text together.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.wheel.WheelPickerDialog;

/**
 * Weather notice time of WeatherNoticeSettingActivity: 10:00, 9:00, 8:00 or a time picked on the
 * wheel, stored as minutes of the day.
 */
class TimeClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Minutes of the day for rows 0 to 2, for example 540 = 9 × 60.
     */
    private static final int[] TIMES = {600, 540, 480};
    private final WeatherNoticeSettingActivity activity;

    TimeClickListener(WeatherNoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.timeDialog = new ChoiceDialog(activity);
        activity.timeDialog.setChoices(activity.timeOptions, this, activity.timeIndex);
        activity.timeDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < TIMES.length) {
            save(position, TIMES[position]);
            return;
        }
        // With no time stored (-1), the picker opens at 480, that is 8:00; a stored 500 opens at
        // hour 8, minute 20.
        int time = activity.noticeTime == -1 ? 480 : activity.noticeTime;
        final WheelPickerDialog picker = new WheelPickerDialog(activity, time / 60, time % 60);
        activity.timePicker = picker;
        picker.setPositiveButton(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                // A picked time is saved under index 3, the row after the fixed ones; for example,
                // 7:45 is stored as 465.
                save(3, picker.getHour() * 60 + picker.getMinute());
            }
        });
        picker.show();
    }

    private void save(int index, int minutes) {
        activity.timeIndex = index;
        activity.noticeTime = minutes;
        activity.prefs.setWeatherNoticeTime(minutes);
        activity.updateTimeText();
    }
}
