/*
 * Contract for a city list screen: the presenter passes the cities with two keys, and can close
 * the screen.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.CityBean;
import java.util.List;

public interface CityListView extends BaseView {
    void showCityList(List<CityBean> cities, String key, String currentKey);

    void finish();
}
