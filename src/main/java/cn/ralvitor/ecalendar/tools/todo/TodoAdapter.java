package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.ralvitor.ecalendar.model.DayInfo;

import java.util.ArrayList;

/** Open todos first, then the done ones, each ticked when done. */
class TodoAdapter extends BaseAdapter {
	private final Activity activity;
	/**
	 * Both lists are held by reference, so the owner must call notifyDataSetChanged after changing
	 * them.
	 */
	private final ArrayList<DayInfo> todoList;
	private final ArrayList<DayInfo> doneList;

	TodoAdapter(Activity activity, ArrayList<DayInfo> todoList, ArrayList<DayInfo> doneList) {
		this.activity = activity;
		this.todoList = todoList;
		this.doneList = doneList;
	}

	@Override
	public int getCount() {
		return todoList.size() + doneList.size();
	}

	@Override
	public Object getItem(int position) {
		return position < todoList.size() ? todoList.get(position) : doneList.get(position - todoList.size());
	}

	@Override
	public long getItemId(int position) {
		return ((DayInfo) getItem(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given, and otherwise inflates the platform
		// checked-item layout.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView : activity.getLayoutInflater()
				.inflate(android.R.layout.simple_list_item_checked, parent, false));
		DayInfo info = (DayInfo) getItem(position);
		row.setText(info.title);
		row.setChecked(info.isDone == 1);
		return row;
	}
}
