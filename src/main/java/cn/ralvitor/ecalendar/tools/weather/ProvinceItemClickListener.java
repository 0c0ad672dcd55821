/*
 * Loads the districts of the tapped province, indexing activity.provinces, the list CityHandler
 * built the province adapter from in the same order.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.AdapterView;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectCityActivity activity;

    ProvinceItemClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.loadDistricts(activity.provinces.get(position).id);
    }
}
