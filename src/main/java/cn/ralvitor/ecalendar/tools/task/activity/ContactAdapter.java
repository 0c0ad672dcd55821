/*
 * Lists the activity's contacts filtered by a substring of name or phone, and turns taps into
 * changes to each bean's tick and to activity.addedContacts. It then asks the handler to redraw
 * both lists. shown holds only the matches, but the beans are shared with activity.contacts, so
 * ticks survive refiltering.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.ralvitor.ecalendar.bean.ContactBean2;

import java.util.ArrayList;

/** The phone contacts matching the search text; a tap ticks one (a birthday takes only one). */
class ContactAdapter extends BaseAdapter {
	private final SelectContactActivity activity;
	private final ArrayList<ContactBean2> shown = new ArrayList<>();

	ContactAdapter(SelectContactActivity activity) {
		this.activity = activity;
		// An empty key matches every contact, so the list starts full; activity.contacts must
		// already be loaded.
		filter("");
	}

	void filter(String key) {
		shown.clear();
		for (ContactBean2 bean : activity.contacts) {
			// Plain case-sensitive contains on both fields.
			if (bean.name.contains(key) || bean.phone.contains(key)) {
				shown.add(bean);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when given; the row layout's root is a CheckedTextView.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView : activity.getLayoutInflater()
				.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
		ContactBean2 bean = shown.get(position);
		row.setText(bean.name + "  " + bean.phone);
		row.setChecked(bean.isSelected);
		row.setOnClickListener(v -> {
			// For catId "1003" a tap replaces the chosen set with this one contact, and the index
			// passed is in the full contacts list, not in shown.
			if ("1003".equals(activity.catId)) {
				activity.setSelectedPosition(activity.contacts.indexOf(bean));
				activity.addedContacts.clear();
				activity.addedContacts.add(bean);
			} else if (bean.isSelected) {
				bean.isSelected = false;
				activity.addedContacts.remove(bean);
			} else {
				bean.isSelected = true;
				activity.addedContacts.add(bean);
			}
			// 4 refreshes the ticks in this list, 7 the chosen-contacts view.
			activity.handler.sendEmptyMessage(4);
			activity.handler.sendEmptyMessage(7);
		});
		return row;
	}
}
