/*
 * Edits one side of a shared TaskFormData through a date picker and a time picker; editEnd picks
 * between the end fields and the plain ones. show loads the chosen side under the updating flag. A
 * later picker change runs changed, which writes both pickers back to that side and hands the data
 * to the callback. The OK button reports 0 to the click listener.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import cn.ralvitor.ecalendar.model.TaskFormData;

/** Date and time wheels editing either the start or the end of a TaskFormData. */
public class TimePickerView extends LinearLayout {
    private final TaskFormData data;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private boolean editEnd;
    /**
     * True only while show loads the pickers, so events raised while they are set are neither
     * written back nor reported.
     */
    private boolean updating;
    private TaskColorListener clickListener;
    private TimePickerListener callBack;

    public TimePickerView(Context context, TaskFormData data, boolean editEnd, boolean is24Hour) {
        super(context);
        setOrientation(VERTICAL);
        this.data = data;
        this.editEnd = editEnd;
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(is24Hour);
        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onClick(0);
        });
        addView(datePicker);
        addView(timePicker);
        addView(done);
        // Both listeners are attached before the constructor calls show, so the updating flag is
        // needed from the very first load.
        datePicker.setOnDateChangedListener((view, y, m, d) -> changed());
        timePicker.setOnTimeChangedListener((view, h, mi) -> changed());
        show();
    }

    public void setClickEvent(TaskColorListener listener) {
        clickListener = listener;
    }

    public void setCallback(TimePickerListener listener) {
        callBack = listener;
    }

    public void showStartTime() {
        editEnd = false;
        show();
    }

    public void showEndTime() {
        editEnd = true;
        show();
    }

    /**
     * Reads data.isAllDay each time, so a caller that changes it must call this again to hide or
     * show the time picker.
     */
    public void updateAllDay() {
        timePicker.setVisibility(data.isAllDay ? GONE : VISIBLE);
    }

    private void show() {
        updating = true;
        if (editEnd) {
            // Months are stored from 1 and the picker counts from 0, so endMonth 12 shows as index
            // 11.
            datePicker.updateDate(data.endYear, data.endMonth - 1, data.endDate);
            timePicker.setHour(data.endHour);
            timePicker.setMinute(data.endMinute);
        } else {
            datePicker.updateDate(data.year, data.month - 1, data.date);
            timePicker.setHour(data.hour);
            timePicker.setMinute(data.minute);
        }
        updating = false;
        updateAllDay();
    }

    private void changed() {
        if (updating) return;
        if (editEnd) {
            data.endYear = datePicker.getYear();
            data.endMonth = datePicker.getMonth() + 1;
            data.endDate = datePicker.getDayOfMonth();
            data.endHour = timePicker.getHour();
            data.endMinute = timePicker.getMinute();
        } else {
            data.year = datePicker.getYear();
            data.month = datePicker.getMonth() + 1;
            data.date = datePicker.getDayOfMonth();
            data.hour = timePicker.getHour();
            data.minute = timePicker.getMinute();
        }
        if (callBack != null) callBack.onTimeChanged(data);
    }
}
