/*
 * Binds city search results to rows. Each row shows the place name with the search keyword
 * highlighted, a subtitle naming the surrounding region, and a scenic-spot icon for entries whose
 * type is "1". The keyword is held by the adapter, so setKeyword must be called before rows are
 * bound if the highlight is to match the current search.
 */
package cn.lannenia.weather.module.city.component;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.utils.HighlightBuilder;
import cn.lannenia.weather.module.main.model.bean.CityResultBean;
import cn.lannenia.wlweather.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SearchCityAdapter extends BaseQuickAdapter<CityResultBean, BaseViewHolder> {
    private String keyword;

    public SearchCityAdapter() {
        super(R.layout.item_search_city, new ArrayList<CityResultBean>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CityResultBean item) {
        // Builds the subtitle joined by full-width commas: the city name only for a POI result,
        // then upper, then prov unless it equals upper, then country. Without a country the
        // trailing comma is cut; e.g. upper "A", prov "B" and no country give "A，B，", trimmed to
        // "A，B".
        StringBuilder provAndUpStr = new StringBuilder();
        if (!StringUtils.isNull(item.poi_name)) {
            provAndUpStr.append(item.name);
            provAndUpStr.append("，");
        }
        if (!StringUtils.isNull(item.upper)) {
            provAndUpStr.append(item.upper);
            provAndUpStr.append("，");
        }
        if (!TextUtils.isEmpty(item.prov) && !StringUtils.equals(item.upper, item.prov)) {
            provAndUpStr.append(item.prov);
            provAndUpStr.append("，");
        }
        if (!StringUtils.isNull(item.country)) {
            provAndUpStr.append(item.country);
        } else if (provAndUpStr.length() > 0) {
            provAndUpStr.setLength(provAndUpStr.length() - 1);
        }
        String city = StringUtils.isNull(item.poi_name) ? item.name : item.poi_name;
        HighlightBuilder mHighlightBuilder = new HighlightBuilder();
        mHighlightBuilder.setHighlightColor(mContext.getResources().getColor(R.color.color_157CF8));
        mHighlightBuilder.highlight(city, keyword);
        helper.setText(R.id.city_txt, mHighlightBuilder.create())
                .setText(R.id.province_txt, provAndUpStr.toString());
        TextView cityTxt = helper.getView(R.id.city_txt);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_scenic_spot);
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first. The icon is cleared for other types so a recycled row does not keep it.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            cityTxt.setCompoundDrawables(null, null, StringUtils.equals(item.type, "1") ? drawable : null, null);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
