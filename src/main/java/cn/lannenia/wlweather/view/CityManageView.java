/*
 * Contract for the city management screen: show one city, show a list at an index, show a city's
 * detail, and report a removal by index.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.CityBean;
import java.util.List;

public interface CityManageView extends BaseView {
    void showCity(CityBean cityBean);

    void showCitiesAt(List<CityBean> cities, int showAtIndex);

    void showCityDetail(CityBean cityBean);

    void onCityRemoved(int index);
}
