package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.ralvitor.ecalendar.bean.ContactBean2;

import java.util.ArrayList;

/** The phone contacts matching the search text; a tap ticks one (a birthday takes only one). */
class ContactAdapter extends BaseAdapter {
	private final SelectContactActivity a;
	private final ArrayList<ContactBean2> shown = new ArrayList<>();

	ContactAdapter(SelectContactActivity activity) {
		a = activity;
		filter("");
	}

	void filter(String key) {
		shown.clear();
		for (ContactBean2 bean : a.contacts) {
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
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView : a.getLayoutInflater()
				.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
		ContactBean2 bean = shown.get(position);
		row.setText(bean.name + "  " + bean.phone);
		row.setChecked(bean.isSelected);
		row.setOnClickListener(v -> {
			if ("1003".equals(a.catId)) {
				a.setSelectedPosition(a.contacts.indexOf(bean));
				a.addedContacts.clear();
				a.addedContacts.add(bean);
			} else if (bean.isSelected) {
				bean.isSelected = false;
				a.addedContacts.remove(bean);
			} else {
				bean.isSelected = true;
				a.addedContacts.add(bean);
			}
			a.handler.sendEmptyMessage(4);
			a.handler.sendEmptyMessage(7);
		});
		return row;
	}
}
