/*
 * Renders hot-city sections in a sectioned list. Header entries use item_hot_city_header and show
 * the section's header text. Other entries use item_hot_city and show the wrapped city's name. The
 * list starts empty, and data arrives through replaceData.
 */
package cn.lannenia.weather.module.city.component;

import android.support.annotation.NonNull;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.city.model.bean.HotCitySection;
import cn.lannenia.weather.module.main.model.bean.CityResultBean;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class HotCityAdapter extends BaseSectionQuickAdapter<HotCitySection, BaseViewHolder> {
    public HotCityAdapter() {
        super(R.layout.item_hot_city, R.layout.item_hot_city_header, new ArrayList<>());
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HotCitySection item) {
        helper.setText(R.id.city_header_txt, item.header);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HotCitySection item) {
        // Non-header sections are expected to carry a city in t.
        CityResultBean bean = item.t;
        helper.setText(R.id.city_txt, bean.name);
    }
}
