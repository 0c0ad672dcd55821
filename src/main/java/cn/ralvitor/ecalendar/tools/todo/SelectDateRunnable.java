/*
 * Opens a date wheel seeded from the activity's selYear, selMonth and selDate, and on OK stores
 * the picked day and sets the ring through saveRing. SelectTimeRunnable and RingToggleRunnable
 * also call saveRing. saveRing combines the stored date with the stored hour and minute, so both
 * pickers feed one ring time.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.tools.wheel.WheelPickerDialog;

/** Picks the ring date; the todo then rings at it. */
class SelectDateRunnable implements Runnable {
    private final TodoDetailActivity activity;

    SelectDateRunnable(TodoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isClickable = true;
        final WheelPickerDialog picker = new WheelPickerDialog(activity, activity.isNormal == 1, activity.selYear, activity.selMonth, activity.selDate);
        picker.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selYear = picker.getYear();
                activity.selMonth = picker.getMonth();
                activity.selDate = picker.getDay();
                saveRing(activity);
            }
        });
        picker.show();
    }

    /** Rings at the picked date and time and saves the todo. */
    static void saveRing(TodoDetailActivity activity) {
        activity.todoItem.isRing = 2;
        activity.todoItem.syear = activity.todoItem.nyear = activity.selYear;
        activity.todoItem.smonth = activity.todoItem.nmonth = activity.selMonth;
        activity.todoItem.sdate = activity.todoItem.ndate = activity.selDate;
        activity.todoItem.shour = activity.todoItem.nhour = activity.selHour;
        activity.todoItem.sminute = activity.todoItem.nminute = activity.selMinute;
        activity.todoItem.isNormal = activity.isNormal;
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Calendar months count from 0, so selMonth 5 is set as 4. Seconds and milliseconds are
        // zeroed so that time falls on the minute, in the device's default time zone.
        c.set(activity.selYear, activity.selMonth - 1, activity.selDate, activity.selHour, activity.selMinute, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        activity.todoItem.time = c.getTimeInMillis();
        TodoDetailActivity.callUpdateSubItem(activity, null, 0, 0);
    }
}
