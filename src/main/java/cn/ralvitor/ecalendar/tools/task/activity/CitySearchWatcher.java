package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Each change of the search box filters the cities by the typed text. */
class CitySearchWatcher implements TextWatcher {
	private final ChoiceCityActivity activity;

	CitySearchWatcher(ChoiceCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.loadCities(s.toString().trim());
	}
}
