package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.tools.wheel.WheelPickerDialog;

/** Picks the ring time; the todo then rings at it. */
class SelectTimeRunnable implements Runnable {
    private final TodoDetailActivity a;

    SelectTimeRunnable(TodoDetailActivity activity) {
        a = activity;
    }

    @Override
    public void run() {
        a.isClickable = true;
        final WheelPickerDialog picker = new WheelPickerDialog(a, a.selHour, a.selMinute);
        picker.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.selHour = picker.getHour();
                a.selMinute = picker.getMinute();
                SelectDateRunnable.saveRing(a);
            }
        });
        picker.show();
    }
}
