/*
 * Binds defense suggestion entries to rows that show a rounded icon and the suggestion lines.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.ralvitor.baselib.component.widget.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.lannenia.weather.module.weather.model.bean.WeatherAnomalyBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WeatherDefenseAdapter extends BaseQuickAdapter<WeatherAnomalyBean.Defense, BaseViewHolder> {
    public WeatherDefenseAdapter(@Nullable List<WeatherAnomalyBean.Defense> data) {
        super(R.layout.item_anomaly_defense, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherAnomalyBean.Defense item) {
        RoundedImageView imageView = helper.getView(R.id.suggestion_icon);
        // The icon is loaded into the RoundedImageView through the shared ImageLoader.
        ImageLoader.getInstance().displayImage(mContext, imageView, item.icon);
        // The lines are joined with newlines into one text; a null or empty list leaves the text
        // view untouched.
        if (item.suggests != null && !item.suggests.isEmpty()) {
            helper.setText(R.id.anomaly_suggestion_txt, TextUtils.join("\n", item.suggests));
        }
    }
}
