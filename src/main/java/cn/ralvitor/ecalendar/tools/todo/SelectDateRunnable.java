package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.tools.wheel.WheelPickerDialog;

/** Picks the ring date; the todo then rings at it. */
class SelectDateRunnable implements Runnable {
    private final TodoDetailActivity a;

    SelectDateRunnable(TodoDetailActivity activity) {
        a = activity;
    }

    @Override
    public void run() {
        a.isClickable = true;
        final WheelPickerDialog picker = new WheelPickerDialog(a, a.isNormal == 1, a.selYear, a.selMonth, a.selDate);
        picker.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.selYear = picker.getYear();
                a.selMonth = picker.getMonth();
                a.selDate = picker.getDay();
                saveRing(a);
            }
        });
        picker.show();
    }

    /** Rings at the picked date and time and saves the todo. */
    static void saveRing(TodoDetailActivity a) {
        a.todoItem.isRing = 2;
        a.todoItem.syear = a.todoItem.nyear = a.selYear;
        a.todoItem.smonth = a.todoItem.nmonth = a.selMonth;
        a.todoItem.sdate = a.todoItem.ndate = a.selDate;
        a.todoItem.shour = a.todoItem.nhour = a.selHour;
        a.todoItem.sminute = a.todoItem.nminute = a.selMinute;
        a.todoItem.isNormal = a.isNormal;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(a.selYear, a.selMonth - 1, a.selDate, a.selHour, a.selMinute, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        a.todoItem.time = c.getTimeInMillis();
        TodoDetailActivity.callUpdateSubItem(a, null, 0, 0);
    }
}
