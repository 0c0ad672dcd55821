package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.model.ContactBean;

/** Places as two lines: name, then address. */
class PlaceHistoryAdapter extends BaseAdapter {
	private final Context context;
	final ArrayList<ContactBean> places;

	PlaceHistoryAdapter(Context context, ArrayList<ContactBean> places) {
		this.context = context;
		this.places = places;
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ContactBean bean = places.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.address);
		return convertView;
	}
}
