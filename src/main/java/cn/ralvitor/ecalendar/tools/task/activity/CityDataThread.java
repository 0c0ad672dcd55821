package cn.ralvitor.ecalendar.tools.task.activity;

import cn.lannenia.weather.data.DistrictDatabase;
import cn.lannenia.weather.data.entity.City;
import cn.lannenia.weather.data.entity.Province;
import cn.lannenia.wlweather.dao.LocationDao;

/** Reads every city of the local province/city/district data, then shows them (message 1). */
class CityDataThread extends Thread {
	private final ChoiceCityActivity activity;

	CityDataThread(ChoiceCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LocationDao dao = DistrictDatabase.getDatabase(activity.getApplicationContext()).getDistrictDao();
		for (Province p : dao.findProvinces()) {
			for (City c : dao.findCities(p.id)) {
				activity.allCities.add(new CityItem(c.city_name, c.city_key));
			}
		}
		activity.filteredCities.addAll(activity.allCities);
		activity.handler.sendEmptyMessage(1);
	}
}
