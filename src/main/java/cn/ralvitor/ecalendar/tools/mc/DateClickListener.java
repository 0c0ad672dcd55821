/*
 * Opens a wheel date picker that starts at the form's current year, month and day, and registers
 * it on the activity as wheelPicker. On confirm, a day that isNotInFuture rejects shows a toast
 * and the picker stays open. Any other day is copied into a new DateSelection and into the
 * activity's own fields, and then the label shows it.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

/** Picks the first day of the last period; a day in the future is refused. */
class DateClickListener implements View.OnClickListener {
    private final MCActivity activity;

    DateClickListener(MCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final DatePickerDialog dialog = new DatePickerDialog(activity, true, activity.year, activity.month, activity.day);
        activity.wheelPicker = dialog;
        dialog.setPositiveButton("确定", view -> {
            int y = dialog.getYear(), m = dialog.getMonth(), d = dialog.getDay();
            if (!activity.isNotInFuture(y, m, d)) {
                Toast.makeText(activity, "不能晚于今天", Toast.LENGTH_SHORT).show();
                // Returning before dismiss leaves the picker open so the user can choose another
                // day.
                return;
            }
            // A new DateSelection each time, so one held earlier is not altered.
            activity.dateBean = new DateSelection();
            activity.dateBean.year = activity.year = y;
            activity.dateBean.month = activity.month = m;
            activity.dateBean.day = activity.day = d;
            activity.lastDateText.setText(y + "-" + CalendarUtils.formatTwoDigits(m) + "-" + CalendarUtils.formatTwoDigits(d));
            dialog.dismiss();
        });
        dialog.show();
    }
}
