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

    private static ArrayList<String> cityNames(ArrayList<City> list) {
        ArrayList<String> names = new ArrayList<>();
        for (City c : list) names.add(c.name);
        return names;
    }

    @Override
    public void handleMessage(Message msg) {
        SelectCityActivity a = activity;
        ArrayList<String> names = new ArrayList<>();
        switch (msg.what) {
            case 0:
                a.hotCityAdapter = new CityListAdapter(a, cityNames(a.hotCities));
                a.hotCityGridView.setAdapter(a.hotCityAdapter);
                break;
            case 1:
                for (Province p : a.provinces) names.add(p.name);
                a.provinceAdapter = new CityListAdapter(a, names);
                a.provinceListView.setAdapter(a.provinceAdapter);
                break;
            case 2:
                for (District d : a.districts) names.add(d.name);
                a.districtAdapter = new CityListAdapter(a, names);
                a.districtListView.setAdapter(a.districtAdapter);
                a.showNextPage();
                break;
            case 3:
                a.cityAdapter = new CityListAdapter(a, cityNames(a.cities));
                a.cityListView.setAdapter(a.cityAdapter);
                a.showNextPage();
                break;
            case 4:
                a.searchAdapter = new CityListAdapter(a, cityNames(a.searchResults));
                a.searchListView.setAdapter(a.searchAdapter);
                a.searchLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
