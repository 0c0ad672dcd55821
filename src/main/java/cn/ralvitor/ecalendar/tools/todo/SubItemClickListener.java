/*
 * Toggles the reminder at the tapped position through callUpdateSubItem with page 1: isDone 0 is
 * sent as 1 and anything else as 0.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.model.Reminder;

/** Tapping a sub item ticks it or unticks it. */
class SubItemClickListener implements AdapterView.OnItemClickListener {
    private final TodoDetailActivity activity;

    SubItemClickListener(TodoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Reminder r = activity.todoItem.reminders.get(position);
        TodoDetailActivity.callUpdateSubItem(activity, r, 1, r.isDone == 0 ? 1 : 0);
    }
}
