/*
 * Turns a tap on the festival reminder time list into a stored time. Rows inside TIMES save a
 * preset directly, and any later row opens a wheel picker seeded with the current hour and minute.
 * Both routes end in save, which writes the setting and refreshes the activity's time text.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.wheel.WheelPickerDialog;

/**
 * Festival reminder time chosen in RemindSettingActivity: 10:00, 9:00, 8:00, or a time picked on
 * the wheel. Stored as hour * 100 + minute.
 */
class TimeSelectListener implements AdapterView.OnItemClickListener {
    /**
     * Presets for rows 0 to 2 in hour * 100 + minute form, so 900 is 9:00.
     */
    private static final int[] TIMES = {1000, 900, 800};
    private final RemindSettingActivity activity;

    TimeSelectListener(RemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < TIMES.length) {
            save(TIMES[position]);
            return;
        }
        final WheelPickerDialog picker = new WheelPickerDialog(activity,
                activity.calendarSettings.getFestivalHour(), activity.calendarSettings.getFestivalMinute());
        picker.setPositiveButton(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                // A pick of 8:30 is stored as 8 * 100 + 30 = 830.
                save(picker.getHour() * 100 + picker.getMinute());
            }
        });
        picker.show();
    }

    private void save(int time) {
        activity.calendarSettings.setFestivalTime(time);
        // The time text is made visible whichever route chose the time.
        activity.meFestivalTimeText.setVisibility(View.VISIBLE);
        activity.setFestivalTimeText(time);
    }
}
