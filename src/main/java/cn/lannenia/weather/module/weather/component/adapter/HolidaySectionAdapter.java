/*
 * Renders a holiday section as a card that holds a nested vertical list of the section's daily
 * forecasts and an optional remark. Each bind creates a fresh HolidayWeatherAdapter and
 * LinearLayoutManager for the inner RecyclerView.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.model.bean.ForecastItemBean;
import cn.lannenia.weather.module.weather.model.bean.ForecastSectionBean;
import cn.lannenia.wlweather.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HolidaySectionAdapter extends BaseQuickAdapter<ForecastSectionBean, BaseViewHolder> {
    public HolidaySectionAdapter(@Nullable List<ForecastSectionBean> data) {
        super(R.layout.layout_forecast_holiday, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ForecastSectionBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        List<ForecastItemBean> data = item.items;
        // When items is null, the inner list is left untouched, so a recycled card keeps whatever
        // adapter an earlier bind gave it.
        if (data != null) {
            HolidayWeatherAdapter adapter = new HolidayWeatherAdapter(data);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        }
        // The remark block is shown only when the remark is non-empty. nullToEmpty passes the text
        // view an empty string in place of null.
        helper.setGone(R.id.out_days_layout, !StringUtils.isEmpty(item.remark))
                .setText(R.id.out_remark_txt, StringUtils.nullToEmpty(item.remark));
    }
}
