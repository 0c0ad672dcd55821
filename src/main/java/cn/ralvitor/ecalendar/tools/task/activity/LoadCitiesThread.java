package cn.ralvitor.ecalendar.tools.task.activity;

import java.util.ArrayList;

/** The cities whose name holds the keyword, then shown (message 1). */
class LoadCitiesThread extends Thread {
	private final ChoiceCityActivity activity;
	private final String keyWord;

	LoadCitiesThread(ChoiceCityActivity activity, String keyWord) {
		this.activity = activity;
		this.keyWord = keyWord;
	}

	@Override
	public void run() {
		ArrayList<CityItem> found = new ArrayList<>();
		for (CityItem c : activity.allCities) {
			if (c.name.contains(keyWord)) found.add(c);
		}
		activity.handler.obtainMessage(1, found).sendToTarget();
	}
}
