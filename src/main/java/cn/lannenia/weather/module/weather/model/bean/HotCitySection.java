/*
 * Wraps a city result as a sectioned list entry: the first constructor makes a header row with its
 * title, the second an item row.
 */
package cn.lannenia.weather.module.weather.model.bean;

import cn.lannenia.weather.module.main.model.bean.CityResultBean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class HotCitySection extends SectionEntity<CityResultBean> {

    public HotCitySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HotCitySection(CityResultBean cityResultBean) {
        super(cityResultBean);
    }
}
