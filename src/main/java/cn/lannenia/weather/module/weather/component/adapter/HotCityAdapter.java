/*
 * Shows a sectioned list of hot cities, using the two layouts passed to the section adapter.
 * Header rows show the section title, and item rows show a city name.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.NonNull;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.model.bean.HotCitySection;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * Desc
 * <p>热门城市</p>
 */
public class HotCityAdapter extends BaseSectionQuickAdapter<HotCitySection, BaseViewHolder> {

    public HotCityAdapter() {
        // The adapter starts with an empty list, which callers fill later.
        super(R.layout.item_hot_city, R.layout.item_hot_city_header, new ArrayList<>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HotCitySection item) {
        // The field t holds the wrapped city; header entries are routed to convertHead, so they
        // never reach this method.
        helper.setText(R.id.city_txt, item.t.name);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HotCitySection item) {
        helper.setText(R.id.city_header_txt, item.header);
    }
}
