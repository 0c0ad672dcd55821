/*
 * Handles taps on the city page and holds the shared choose step that the GPS, hot-city and search
 * listeners also end in.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.model.City;

/** 点城市页的一项: 选定该城市 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectCityActivity activity;

    CityItemClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    /** 存为当前城市, 以 cityname/citykey 返回调用方 */
    static void choose(SelectCityActivity activity, String name, String key) {
        // Saves before setting the result, so the setting holds the city even if the caller
        // ignores the result; the intent carries the name under cityname and the key under
        // citykey.
        activity.settingsManager.saveCity(name, key);
        Intent data = new Intent();
        data.putExtra("cityname", name);
        data.putExtra("citykey", key);
        activity.setResult(SelectCityActivity.RESULT_OK, data);
        activity.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes activity.cities, the list the city adapter was built from in the same
        // order.
        City city = activity.cities.get(position);
        choose(activity, city.name, city.cityKey);
    }
}
