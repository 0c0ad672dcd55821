package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.ralvitor.ecalendar.model.Reminder;

/** The todo's sub items, each ticked when done. */
class TodoListAdapter extends BaseAdapter {
    private final TodoDetailActivity activity;

    TodoListAdapter(TodoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.todoItem.reminders.size();
    }

    @Override
    public Reminder getItem(int position) {
        return activity.todoItem.reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when offered; the cast relies on the platform's checked list item
        // layout having a CheckedTextView as its root.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : activity.inflater
                .inflate(android.R.layout.simple_list_item_checked, parent, false));
        Reminder r = getItem(position);
        view.setText(r.title);
        // Any isDone other than 1, such as 0, shows the row unticked.
        view.setChecked(r.isDone == 1);
        return view;
    }
}
