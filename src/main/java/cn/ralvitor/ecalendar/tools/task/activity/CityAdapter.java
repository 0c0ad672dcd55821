package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

class CityAdapter extends ArrayAdapter<CityItem> {
	CityAdapter(Context context, List<CityItem> cities) {
		super(context, android.R.layout.simple_list_item_1, cities);
	}
}
