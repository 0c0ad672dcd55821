/*
 * Renders one row per forecast section with an icon, a title made of the day count plus the
 * section name, and a subtitle listing up to three dates. Sections with no items get a row that
 * cannot be clicked, a hidden arrow and a dash placeholder.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.ralvitor.baselib.component.widget.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.lannenia.weather.module.weather.model.bean.ForecastSectionBean;
import cn.lannenia.wlweather.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Desc
 * <p>气候变化</p>
 */
public class ClimateChangeAdapter extends BaseQuickAdapter<ForecastSectionBean, BaseViewHolder> {
    public ClimateChangeAdapter(@Nullable List<ForecastSectionBean> data) {
        super(R.layout.item_climate_change, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ForecastSectionBean item) {
        RoundedImageView imageView = helper.getView(R.id.climate_icon_img);
        ImageLoader.getInstance().displayImage(mContext, imageView, item.icon);

        StringBuilder infoStr = new StringBuilder();
        // The count is the number of items, and null items count as 0; five items give "5", the
        // day string, then the section name.
        String titleStr = (item.items == null ? 0 : item.items.size()) + mContext.getString(R.string.common_str_day) + item.name;
        if (item.items == null || item.items.isEmpty()) {
            helper.itemView.setClickable(false);
            // setGone with false hides the arrow entirely, so an empty section offers no visual
            // hint that it can be opened.
            helper.setGone(R.id.arrow_right_img, false);

            infoStr.append("— —");
        } else {
            helper.itemView.setClickable(true);
            helper.setGone(R.id.arrow_right_img, true);
            // at most three dates are listed
            for (int i = 0; i < item.items.size(); i++) {
                if (i >= 3) break;
                // Each date_id is parsed as yyyyMMdd and shown as month and day without leading
                // zeros.
                infoStr.append(DateUtils.format(DateUtils.parseToMillis(item.items.get(i).date_id, "yyyyMMdd"), "M月d日"));

                // Tracing the separators: two items give "A、B", while three or more items give
                // "A、B、C..." with the ellipsis added after the third date.
                if (i == 2) {
                    infoStr.append("...");
                } else if (i != item.items.size() - 1) {
                    infoStr.append("、");
                }
            }
        }

        helper.setText(R.id.climate_title_txt, titleStr)
                .setText(R.id.climate_subtitle_txt, infoStr.toString());
    }
}
