/*
 * Builds a list dialog from the calendars given to setCalendars and reports the tapped row to the
 * listener. The first row is the default group and reports null; every other row reports its
 * calendar.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.app.AlertDialog;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;

import java.util.ArrayList;

/** Chooses where a new schedule is kept: the default group or one of the system calendars. */
public class CategoryDialog {
    private final Activity activity;
    private final CategorySelectListener listener;
    private ArrayList<CalendarBean> calendars = new ArrayList<>();

    public CategoryDialog(Activity activity, CategorySelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setCalendars(ArrayList<CalendarBean> calendars) {
        this.calendars = calendars;
    }

    public void show() {
        // Row 0 is the default group, so calendar i sits at row i + 1 and a click maps back with
        // which - 1. An empty list leaves only the default row.
        String[] items = new String[calendars.size() + 1];
        items[0] = activity.getString(R.string.defaultgroup_task);
        for (int i = 0; i < calendars.size(); i++) {
            items[i + 1] = calendars.get(i).name;
        }
        new AlertDialog.Builder(activity).setItems(items,
                (d, which) -> listener.onSelected(which == 0 ? null : calendars.get(which - 1))).show();
    }
}
