/*
 * Shows city search results with a title that highlights the search keyword, a location line built
 * from the result's parent regions, and a scenic-spot icon for results of type "1". setKeyword
 * stores the keyword used by later binds; it does not refresh rows already shown.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.utils.TextColorBuilder;
import cn.lannenia.weather.module.main.model.bean.CityResultBean;
import cn.lannenia.wlweather.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * Desc 搜索城市
 */
public class SearchCityAdapter extends BaseQuickAdapter<CityResultBean, BaseViewHolder> {

    private String keyword;

    public SearchCityAdapter() {
        super(R.layout.item_search_city, new ArrayList<>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CityResultBean item) {
        StringBuilder cityBuilder = new StringBuilder();
        // When a POI name exists it becomes the title, so the city name moves into the location
        // line.
        if (!StringUtils.isEmpty(item.poi_name)) {
            cityBuilder.append(item.name).append("，");
        }
        if (!StringUtils.isEmpty(item.upper)) {
            cityBuilder.append(item.upper).append("，");
        }
        // The province is skipped when it equals upper, so the same name never appears twice.
        if (!TextUtils.isEmpty(item.prov) && !StringUtils.isEqual(item.upper, item.prov)) {
            cityBuilder.append(item.prov).append("，");
        }
        // The country comes last, with no comma after it. Without a country, the last comma is
        // dropped.
        if (!StringUtils.isEmpty(item.country)) {
            // For a name N, upper U and province P with no country, the builder holds "N，U，P，" and
            // is trimmed to "N，U，P". When every part is empty, the builder stays empty.
            cityBuilder.append(item.country);
        } else if (cityBuilder.length() > 0) {
            cityBuilder.setLength(cityBuilder.length() - 1);
        }

        String title = StringUtils.isEmpty(item.poi_name) ? item.name : item.poi_name;
        TextColorBuilder colorBuilder = new TextColorBuilder();
        colorBuilder.setHighlightColor(mContext.getResources().getColor(R.color.color_157CF8))
                .appendHighlighted(title, keyword);

        helper.setText(R.id.city_txt, colorBuilder.build())
                .setText(R.id.province_txt, cityBuilder.toString());

        TextView textView = helper.getView(R.id.city_txt);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_scenic_spot);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The end drawable is set or cleared on every bind, so a recycled row does not keep
            // another result's icon.
            textView.setCompoundDrawables(null, null, StringUtils.isEqual(item.type, "1") ? drawable : null, null);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
