package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.tools.wheel.WheelPickerDialog;

/** Picks the ring time; the todo then rings at it. */
class SelectTimeRunnable implements Runnable {
    private final TodoDetailActivity activity;

    SelectTimeRunnable(TodoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isClickable = true;
        final WheelPickerDialog picker = new WheelPickerDialog(activity, activity.selHour, activity.selMinute);
        picker.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selHour = picker.getHour();
                activity.selMinute = picker.getMinute();
                // The date stays whatever selYear, selMonth and selDate already hold.
                SelectDateRunnable.saveRing(activity);
            }
        });
        picker.show();
    }
}
