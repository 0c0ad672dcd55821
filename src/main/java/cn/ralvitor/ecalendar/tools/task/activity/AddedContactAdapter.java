/*
 * Lists addedContacts as one new TextView per row. Tapping a name clears its selected flag,
 * removes it from addedContacts and sends messages 4 and then 7 to the screen's handler.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.ContactBean2;

/** The chosen contacts by name; a tap takes one off. */
class AddedContactAdapter extends BaseAdapter {
	private final SelectContactActivity activity;

	AddedContactAdapter(SelectContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.addedContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.addedContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is made on each call, and convertView is never reused.
		TextView name = new TextView(activity);
		ContactBean2 bean = activity.addedContacts.get(position);
		name.setText(bean.name);
		// The lambda captures this row's bean, so a tap removes that object and not whatever sits
		// at this position later.
		name.setOnClickListener(v -> {
			bean.isSelected = false;
			activity.addedContacts.remove(bean);
			activity.handler.sendEmptyMessage(4);
			activity.handler.sendEmptyMessage(7);
		});
		return name;
	}
}
