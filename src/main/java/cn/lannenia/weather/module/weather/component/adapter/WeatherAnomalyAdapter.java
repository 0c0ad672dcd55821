/*
 * Binds weekly anomaly entries to rows that show a value, a name and a remote icon.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.lannenia.weather.module.weather.model.bean.WeatherAnomalyBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WeatherAnomalyAdapter extends BaseQuickAdapter<WeatherAnomalyBean.WeeklyAnomaly, BaseViewHolder> {
    public WeatherAnomalyAdapter(@Nullable List<WeatherAnomalyBean.WeeklyAnomaly> data) {
        super(R.layout.item_anomaly_layout, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, WeatherAnomalyBean.WeeklyAnomaly item) {
        // String.valueOf turns the value into text, so a non-String value can still be shown.
        helper.setText(R.id.value_txt, String.valueOf(item.value))
                .setText(R.id.name_txt, item.name);
        ImageView imageView = helper.getView(R.id.icon_img);
        // Icon loading goes through the shared ImageLoader with the adapter's context.
        ImageLoader.getInstance().displayImage(mContext, imageView, item.icon);
    }
}
