/*
 * Chooses a tapped search result through CityItemClickListener.choose, which saves it and closes
 * the page with the result.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.model.City;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectCityActivity activity;

    SearchItemClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position matches searchResults because the search adapter was built from it in order.
        City city = activity.searchResults.get(position);
        CityItemClickListener.choose(activity, city.name, city.cityKey);
    }
}
