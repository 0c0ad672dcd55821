package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.ContactBean2;

/** The chosen contacts by name; a tap takes one off. */
class AddedContactAdapter extends BaseAdapter {
	private final SelectContactActivity a;

	AddedContactAdapter(SelectContactActivity activity) {
		a = activity;
	}

	@Override
	public int getCount() {
		return a.addedContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return a.addedContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name = new TextView(a);
		ContactBean2 bean = a.addedContacts.get(position);
		name.setText(bean.name);
		name.setOnClickListener(v -> {
			bean.isSelected = false;
			a.addedContacts.remove(bean);
			a.handler.sendEmptyMessage(4);
			a.handler.sendEmptyMessage(7);
		});
		return name;
	}
}
