package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.weather.model.bean.CityBean;
import java.util.List;

/**
 * 城市管理页
 */
public interface CityListView {
    void showCityList(List<CityBean> cities, String key, String currentKey);

    void showLoading();

    void hideLoading();

    void finish();

    default void showError(String code) {
    }

    default void finishSelection() {
        finish();
    }
}
