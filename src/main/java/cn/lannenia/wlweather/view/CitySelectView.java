/*
 * Contract for the city picker. The presenter pushes grouped hot cities and search results. It
 * also passes a resolved location with its address and city, and reports when the city list is
 * empty.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.main.model.bean.CityResultBean;
import cn.lannenia.weather.module.main.model.bean.LocationBean;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.HotCitySection;
import java.util.List;

public interface CitySelectView extends BaseView {
    void showHotCities(List<HotCitySection> hotCitySectionList);

    void showSearchResults(List<CityResultBean> cityResultBeans);

    void onLocationResolved(LocationBean bean, String address, CityBean cityBean);

    void onCityListEmpty();
}
