/*
 * Ends the city picker with the tapped city in the result intent and the soft keyboard hidden.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Picking a city returns its key and name ("cityCode", "cityName") to the place picker. */
public class CityItemClickListener implements AdapterView.OnItemClickListener {
    private final ChoiceCityActivity activity;

    public CityItemClickListener(ChoiceCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes filteredCities, the same list the adapter shows, so it matches the
        // tapped row after filtering.
        CityItem city = activity.filteredCities.get(position);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("cityCode", city.code).putExtra("cityName", city.name));
        // Uses the search box's window token to close the keyboard before the screen ends.
        activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        activity.finish();
    }
}
