/*
 * Lists cities as pill-shaped items and highlights the one at selectedPosition with a blue text
 * color and a light-blue background. setSelectedPosition stores the index and rebinds every row,
 * so both the old and the new selection repaint. The constructor is protected, so instances come
 * from subclasses or from this package.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.wlweather.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Desc
 * <p>
 * 城市选择
 */
public class SelectCityAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

  /**
   * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
   */
  private int selectedPosition;

  @Override protected void convert(@NonNull BaseViewHolder helper, CityBean item) {
    @ColorRes int textColorRes =
        (selectedPosition == helper.getAdapterPosition()) ? R.color.color_157CF8
            : R.color.color_333333;
    @DrawableRes int bgRes =
        (selectedPosition == helper.getAdapterPosition()) ? R.drawable.shape_e7f1fe_r22
            : R.drawable.shape_f1f2f9_r22;

    String cityName = item.city;
    // A location city with an aoiName shows both names through a format string. Otherwise a
    // non-empty poiName is used, which includes location cities whose aoiName is empty; failing
    // both, the plain city name is shown.
    if (item.isLocationCity() && !StringUtils.isEmpty(item.aoiName)) {
      cityName = mContext.getString(R.string.weather_day_date_str, item.city, item.aoiName);
    } else if (!StringUtils.isEmpty(item.poiName)) {
      cityName = item.poiName;
    }
    helper.setText(R.id.city_name_txt, cityName)
        .setTextColor(R.id.city_name_txt, ContextCompat.getColor(mContext, textColorRes))
        .setBackgroundRes(R.id.city_name_txt, bgRes);
  }

  protected SelectCityAdapter() {
    super(R.layout.item_select_city);
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
    // A full refresh is used because both the previously selected row and the newly selected row
    // need new colors.
    notifyDataSetChanged();
  }
}
