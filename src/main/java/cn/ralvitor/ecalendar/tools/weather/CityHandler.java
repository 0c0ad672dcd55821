/*
 * Fills the select-city lists once their data is in the activity's fields: each message number
 * picks one list, builds a fresh CityListAdapter from its names and sets it on that list's view.
 * Messages 2 and 3 then flip to the next page and 4 shows the search overlay. A message must only
 * be sent after the matching field has been filled, since the handler reads it directly; unknown
 * numbers do nothing.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.model.City;
import cn.ralvitor.ecalendar.model.District;
import cn.ralvitor.ecalendar.model.Province;

/** 0 热门城市, 1 省, 2 地区 (翻到地区页), 3 城市 (翻到城市页), 4 搜索结果 */
class CityHandler extends Handler {
    private final SelectCityActivity activity;

    CityHandler(SelectCityActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the source order, so a tapped position indexes the same City in the list the click
     * listeners read.
     */
    private static ArrayList<String> cityNames(ArrayList<City> list) {
        ArrayList<String> names = new ArrayList<>();
        for (City c : list) names.add(c.name);
        return names;
    }

    @Override
    public void handleMessage(Message msg) {
        // Scratch list used only by the province and district cases; the city cases build theirs
        // with cityNames.
        ArrayList<String> names = new ArrayList<>();
        switch (msg.what) {
            case 0:
                activity.hotCityAdapter = new CityListAdapter(activity, cityNames(activity.hotCities));
                activity.hotCityGridView.setAdapter(activity.hotCityAdapter);
                break;
            case 1:
                for (Province p : activity.provinces) names.add(p.name);
                activity.provinceAdapter = new CityListAdapter(activity, names);
                activity.provinceListView.setAdapter(activity.provinceAdapter);
                break;
            case 2:
                for (District d : activity.districts) names.add(d.name);
                activity.districtAdapter = new CityListAdapter(activity, names);
                activity.districtListView.setAdapter(activity.districtAdapter);
                // Flips only after the adapter is set, so the district page shows its new entries
                // when it appears.
                activity.showNextPage();
                break;
            case 3:
                activity.cityAdapter = new CityListAdapter(activity, cityNames(activity.cities));
                activity.cityListView.setAdapter(activity.cityAdapter);
                activity.showNextPage();
                break;
            case 4:
                activity.searchAdapter = new CityListAdapter(activity, cityNames(activity.searchResults));
                activity.searchListView.setAdapter(activity.searchAdapter);
                // Shows the overlay that SearchTextWatcher hides on empty input and that
                // BackClickListener steps back from.
                activity.searchLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
