/*
 * Handles taps on the hot-city grid, indexing activity.hotCities in the order CityHandler built
 * the grid's names.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.model.City;

/** 点热门城市: 选定; 末项 "更多" 翻到省列表 */
class HotCityItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectCityActivity activity;

    HotCityItemClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = activity.hotCities.get(position);
        // An entry with no city key is not a city, so it flips to the next page instead of being
        // chosen.
        if (TextUtils.isEmpty(city.cityKey)) {
            activity.showNextPage();
        } else {
            CityItemClickListener.choose(activity, city.name, city.cityKey);
        }
    }
}
