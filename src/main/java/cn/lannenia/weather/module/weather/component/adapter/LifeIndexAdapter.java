/*
 * Shows life-index entries in a list, with ad entries appended after the regular ones.
 * setDataWithAds copies the given list, wraps each ad in a WeatherIndexBean carrying the ad info,
 * and passes the merged list to setData. At bind time, each row's container gets a click listener.
 * Ad rows go to the ad click handler and record a click on the ad layout. Regular rows open their
 * link in a web view, or a dialog when there is no link, and then report a click event.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.image.ImageOptions;
import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.weather.advert.model.bean.AdDexListBean;
import cn.lannenia.weather.module.main.ui.WebViewActivity;
import cn.lannenia.weather.module.weather.component.widget.dialog.LifeIndexDialog;
import cn.lannenia.weather.module.weather.model.bean.WeatherIndexBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.weather.statistics.WeAdLinearLayout;
import cn.lannenia.wlweather.adapter.BaseRecyclerAdapter;
import cn.lannenia.wlweather.adapter.BaseViewHolder;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.support.AdClickHandler;

import java.util.ArrayList;
import java.util.List;

public class LifeIndexAdapter extends BaseRecyclerAdapter<WeatherIndexBean> {

  public LifeIndexAdapter(Context context) {
    super(context);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Each holder receives the base adapter's mItemClickListener.
    return new IndexHolder(mLayoutInflater.inflate(R.layout.item_weather_life_index, parent, false), mItemClickListener);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder returns only IndexHolder instances.
    bindItem(((IndexHolder) holder), getData().get(position));
  }

  private void bindItem(IndexHolder holder, WeatherIndexBean item) {
    if (holder == null || item == null) return;
    // Only ad rows prepare the ad layout with the entry id.
    if (item.isAdIndex()) {
      holder.mAdLayout.prepareWithModel(item.id, 4, 0, true);
      holder.mAdLayout.setOnClickListener(view -> {
        onAdItemClick(item, holder, view);
      });
    } else {
      // The listener is replaced on every bind, so a recycled holder never keeps the handler of
      // the row it showed before.
      holder.mAdLayout.setOnClickListener(view -> onItemClick(item, view));
    }
    // Rows without ext leave the icon view as it was.
    if (item.ext != null) {
      ImageLoader.getInstance()
          .displayImage(mContext, holder.mLifeImg, item.ext.icon,
              new ImageOptions.ScaleOptions(ImageView.ScaleType.FIT_CENTER));

    }
    holder.mLifeTxt.setText(item.short_value);
    holder.mLifeTypeTxt.setText(item.short_name);
  }

  private void onAdItemClick(WeatherIndexBean model, IndexHolder holder, View view) {

    // The context is cast to Activity here and in onItemClick, so the adapter must be built with
    // an Activity context.
    AdClickHandler.handleClick((Activity) this.mContext, model.getAdInfo());
    holder.mAdLayout.trackClick();
  }

  private void onItemClick(WeatherIndexBean model, View view) {
    // A non-empty link opens in WebViewActivity; without one, the entry's details appear in
    // LifeIndexDialog.
    if (!StringUtils.isEmpty(model.link)) {
      WebViewActivity.start(mContext, model.link);
    } else {
      LifeIndexDialog.show(((Activity) mContext), model);
    }

    // The click report carries the entry's short name under the key "life_index".
    EventReporter.reportClickWithPosition(mContext, -121L, 2,
        EventReporter.toJsonPair("life_index", model.short_name));
  }

  public void setDataWithAds(List<WeatherIndexBean> modelList, AdDexListBean adDexListBean) {
    // Ads are appended to a copy, so the caller's list is left unchanged and ads always follow the
    // regular entries.
    List<WeatherIndexBean> models = new ArrayList<>(modelList);
    if (adDexListBean != null && adDexListBean.ads != null && !adDexListBean.ads.isEmpty()) {
      for (AdDexBean bean : adDexListBean.ads) {
        // Ad entries set no short_name, so their type label is bound to null and shows no text.
        WeatherIndexBean model = new WeatherIndexBean();
        model.ext = new WeatherIndexBean.Ext();
        model.ext.icon = bean.icon;
        model.value = bean.title;
        model.short_value = bean.title;
        model.id = bean.id;
        model.setAdInfo(bean);
        models.add(model);
      }
    }
    setData(models);
  }

  /**
   * Inner, non-static holder whose annotated fields are filled by ButterKnife.bind through the
   * binding class.
   */
  public class IndexHolder extends BaseViewHolder {

    @BindView(R.id.life_img) ImageView mLifeImg;
    @BindView(R.id.life_txt) TextView mLifeTxt;
    @BindView(R.id.life_type_txt) TextView mLifeTypeTxt;
    @BindView(R.id.life_ad_layout) public WeAdLinearLayout mAdLayout;

    public IndexHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
      super(itemView, itemClickListener);
      // Binding happens in the constructor, so every field is set before bindItem reads it.
      ButterKnife.bind(this, itemView);
    }
  }
}
