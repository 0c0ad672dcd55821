/*
 * Connects WeatherAqiActivity to its inflated layout for ButterKnife. The constructor finds each
 * annotated view by id, casts it to the field's type and stores it on the activity. It then
 * attaches debounced click listeners that call onViewClicked and onShareImgClicked. unbind
 * reverses this: it nulls every view field, detaches both listeners, and may run only once.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.advert.feed.WeatherBigAdView;
import cn.lannenia.weather.module.weather.component.widget.Aqi24HourView;
import cn.lannenia.weather.module.weather.component.widget.EnvironmentCircleView;

public class WeatherAqiActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how a second unbind call is
   * detected.
   */
  private WeatherAqiActivity target;

  /**
   * Kept only so unbind can remove the listeners from these same two views.
   */
  private View backImgView;
  private View shareImgView;

  @UiThread
  public WeatherAqiActivity_ViewBinding(WeatherAqiActivity target, View source) {
    this.target = target;

    target.mPageContainerLayout =
        Utils.findRequiredViewAsType(
            source, R.id.page_container_layout, "field 'mPageContainerLayout'", ScrollView.class);
    target.mShareTitleLayout =
        Utils.findRequiredViewAsType(
            source, R.id.share_title_layout, "field 'mShareTitleLayout'", LinearLayout.class);
    target.mTopLayout =
        Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", ConstraintLayout.class);
    target.mEnvCircleView =
        Utils.findRequiredViewAsType(
            source, R.id.env_circle_view, "field 'mEnvCircleView'", EnvironmentCircleView.class);
    target.mTitleTxt =
        Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mShareTitleTxt =
        Utils.findRequiredViewAsType(
            source, R.id.share_title_txt, "field 'mShareTitleTxt'", TextView.class);
    target.mEnvAqiNumTxt =
        Utils.findRequiredViewAsType(
            source, R.id.env_aqi_num_txt, "field 'mEnvAqiNumTxt'", TextView.class);
    target.mEnvAqiTypeTxt =
        Utils.findRequiredViewAsType(
            source, R.id.env_aqi_type_txt, "field 'mEnvAqiTypeTxt'", TextView.class);
    target.mEnvAqiSortTxt =
        Utils.findRequiredViewAsType(
            source, R.id.env_aqi_sort_txt, "field 'mEnvAqiSortTxt'", TextView.class);
    target.mEnvAqiMsgTxt =
        Utils.findRequiredViewAsType(
            source, R.id.env_aqi_msg_txt, "field 'mEnvAqiMsgTxt'", TextView.class);
    target.mEnvPramsLayout =
        Utils.findRequiredViewAsType(
            source, R.id.env_prams_layout, "field 'mEnvPramsLayout'", LinearLayout.class);
    target.mEnvHealthRecyclerView =
        Utils.findRequiredViewAsType(
            source, R.id.env_health_recycler_view, "field 'mEnvHealthRecyclerView'", RecyclerView.class);
    target.mEnvHealthLayout =
        Utils.findRequiredViewAsType(source, R.id.env_health_layout, "field 'mEnvHealthLayout'", LinearLayout.class);
    target.mEnvAqiHourView =
        Utils.findRequiredViewAsType(
            source, R.id.env_aqi_hour_view, "field 'mEnvAqiHourView'", Aqi24HourView.class);
    target.mEnvHourLayout =
        Utils.findRequiredViewAsType(source, R.id.env_hour_layout, "field 'mEnvHourLayout'", RelativeLayout.class);
    target.mEnvDayLayout =
        Utils.findRequiredViewAsType(source, R.id.env_day_layout, "field 'mEnvDayLayout'", RelativeLayout.class);
    target.mEnvDayInfoLayout =
        Utils.findRequiredViewAsType(source, R.id.env_day_info_layout, "field 'mEnvDayInfoLayout'", LinearLayout.class);
    // Field mEnvHourInfoLayout is paired with id env_aqi_hour_layout, so a rename on either side
    // must keep this pairing.
    target.mEnvHourInfoLayout =
        Utils.findRequiredViewAsType(source, R.id.env_aqi_hour_layout, "field 'mEnvHourInfoLayout'", LinearLayout.class);
    target.mWeatherBigAdView =
        Utils.findRequiredViewAsType(
            source, R.id.big_ad_view, "field 'mWeatherBigAdView'", WeatherBigAdView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgView = view;
    // After a click, DebouncingOnClickListener drops clicks on any debounced view until the main
    // thread re-enables them, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_img, "method 'onShareImgClicked'");
    shareImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareImgClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws IllegalStateException; target is set to null before the fields are
    // cleared.
    WeatherAqiActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mPageContainerLayout = null;
    target.mShareTitleLayout = null;
    target.mTopLayout = null;
    target.mEnvCircleView = null;
    target.mTitleTxt = null;
    target.mShareTitleTxt = null;
    target.mEnvAqiNumTxt = null;
    target.mEnvAqiTypeTxt = null;
    target.mEnvAqiSortTxt = null;
    target.mEnvAqiMsgTxt = null;
    target.mEnvPramsLayout = null;
    target.mEnvHealthRecyclerView = null;
    target.mEnvHealthLayout = null;
    target.mEnvAqiHourView = null;
    target.mEnvHourLayout = null;
    target.mEnvDayLayout = null;
    target.mEnvDayInfoLayout = null;
    target.mEnvHourInfoLayout = null;
    target.mWeatherBigAdView = null;

    // Removing the listeners means a late click cannot reach target, which is already null by this
    // point.
    backImgView.setOnClickListener(null);
    backImgView = null;
    shareImgView.setOnClickListener(null);
    shareImgView = null;
  }
}
