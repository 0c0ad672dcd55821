package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** The picked city goes back as "cityName" and "cityCode". */
class CityItemClickListener implements AdapterView.OnItemClickListener {
	private final ChoiceCityActivity activity;

	CityItemClickListener(ChoiceCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityItem city = activity.filteredCities.get(position);
		activity.setResult(ChoiceCityActivity.RESULT_OK, new Intent().putExtra("cityName", city.name).putExtra("cityCode", city.code));
		activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
		activity.finish();
	}
}
