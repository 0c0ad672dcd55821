/*
 * Lists advert items at the top of the weather screen, one item_weather_top_feature row per item.
 * Each bind prepares the row's ad layout for that item, then loads its icon and sets its title.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 *
 * Description:天气界面顶部信息流Adapter
 */

public class WeatherTopFeatureAdapter extends BaseQuickAdapter<AdDexBean, BaseViewHolder> {

  @Override
  protected void convert(@NonNull BaseViewHolder holder, AdDexBean item) {
    //曝光广告数据
    WeAdConstraintLayout adLayout = holder.getView(R.id.ad_layout);
    // The layout is given the item id on every bind, so a recycled row reports the item it now
    // shows rather than the one it showed before.
    adLayout.prepareWithModel(item.id, 2, 0, true);

    ImageView icon = holder.getView(R.id.icon_img);
    ImageLoader.getInstance().displayImage(mContext, icon, item.icon);

    holder.setText(R.id.title_txt, item.title);
  }

  public WeatherTopFeatureAdapter(List<AdDexBean> data) {
    super(R.layout.item_weather_top_feature, data);
  }
}
