/*
 * Loads the cities of a tapped district entry from activity.districts.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.model.District;

/** 默认地区 (id -2) 按名称找城市, 其余按地区 id */
class DistrictItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectCityActivity activity;

    DistrictItemClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        District district = activity.districts.get(position);
        // -2 marks the default entry, which is looked up by its name; every other entry is looked
        // up by its id.
        if (district.id == -2) {
            activity.loadCitiesByName(district.name);
        } else {
            activity.loadCities(district.id);
        }
    }
}
