package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/** 1: show the cities (obj, when given, replaces the shown ones). */
class CityHandler extends Handler {
	private final ChoiceCityActivity activity;

	CityHandler(ChoiceCityActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (msg.obj != null) {
				activity.filteredCities.clear();
				activity.filteredCities.addAll((ArrayList<CityItem>) msg.obj);
			}
			if (activity.cityAdapter == null) {
				activity.cityAdapter = new CityAdapter(activity, activity.filteredCities);
				activity.cityListView.setAdapter(activity.cityAdapter);
			}
			activity.cityAdapter.notifyDataSetChanged();
		}
	}
}
