package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.CityBean;
import java.util.List;

/**
 * 天气首页的城市列表
 */
public interface CityManageView {
    void showCitiesAt(List<CityBean> cities, int showAtIndex);

    void showCity(CityBean cityBean);

    void showCityDetail(CityBean cityBean);

    void onCityRemoved(int index);

    void showEmpty();
}
