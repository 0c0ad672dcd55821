/*
 * Fills the activity's view fields from a root view, wires the back button to onBackImgClick, and
 * clears everything again on unbind. The constructor looks up each id and fails with a message
 * naming the field if a view is missing or has the wrong type. It keeps the back button view so
 * unbind can detach its click listener. After unbind the target is null, and a second unbind
 * throws.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.advert.feed.WeatherAdIndexView;
import cn.lannenia.weather.module.weather.component.widget.WeatherHourView;

public class WeatherRealtimeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks that the bindings were already cleared.
   */
  private WeatherRealtimeActivity target;

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View backImgView;

  /**
   * Must run on the UI thread, and source must be the root view containing every id looked up
   * below.
   */
  @UiThread
  public WeatherRealtimeActivity_ViewBinding(final WeatherRealtimeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservableScrollView.class);
    target.mToolbarLayout = Utils.findRequiredView(source, R.id.toolbar_layout, "field 'mToolbarLayout'");
    target.mWeatherInfoLayout = Utils.findRequiredView(source, R.id.weather_info_layout, "field 'mWeatherInfoLayout'");
    // One lookup serves both the field and the click method, so the error text names both;
    // castView then checks the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.toolbar_back_img, "field 'mBackImg' and method 'onBackImgClick'");
    target.mBackImg = Utils.castView(view, R.id.toolbar_back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so a double
    // tap does not trigger the back action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Forwards the click to the activity's back handler.
        target.onBackImgClick();
      }
    });
    target.mToolbarTitleTxt = Utils.findRequiredViewAsType(source, R.id.toolbar_title_txt, "field 'mToolbarTitleTxt'", TextView.class);
    target.mWeatherTempTxt = Utils.findRequiredViewAsType(source, R.id.weather_temp_txt, "field 'mWeatherTempTxt'", TextView.class);
    target.mWeatherTypeTxt = Utils.findRequiredViewAsType(source, R.id.weather_type_txt, "field 'mWeatherTypeTxt'", TextView.class);
    target.mWeatherTypeImg = Utils.findRequiredViewAsType(source, R.id.weather_icon_img, "field 'mWeatherTypeImg'", ImageView.class);
    target.mWeatherBodyTempTxt = Utils.findRequiredViewAsType(source, R.id.weather_body_temp_txt, "field 'mWeatherBodyTempTxt'", TextView.class);
    target.mWindLevelTxt = Utils.findRequiredViewAsType(source, R.id.wind_level_txt, "field 'mWindLevelTxt'", TextView.class);
    target.mWindDirectionTxt = Utils.findRequiredViewAsType(source, R.id.wind_direction_txt, "field 'mWindDirectionTxt'", TextView.class);
    target.mHumidityTxt = Utils.findRequiredViewAsType(source, R.id.humidity_txt, "field 'mHumidityTxt'", TextView.class);
    target.mAirQualityTxt = Utils.findRequiredViewAsType(source, R.id.air_quality_txt, "field 'mAirQualityTxt'", TextView.class);
    target.mUvTxt = Utils.findRequiredViewAsType(source, R.id.uv_txt, "field 'mUvTxt'", TextView.class);
    target.mAirPressureTxt = Utils.findRequiredViewAsType(source, R.id.air_pressure_txt, "field 'mAirPressureTxt'", TextView.class);
    target.mVisibilityTxt = Utils.findRequiredViewAsType(source, R.id.visibility_txt, "field 'mVisibilityTxt'", TextView.class);
    target.mBodyTempTxt = Utils.findRequiredViewAsType(source, R.id.body_temp_txt, "field 'mBodyTempTxt'", TextView.class);
    target.mCloudTxt = Utils.findRequiredViewAsType(source, R.id.cloud_txt, "field 'mCloudTxt'", TextView.class);
    target.mWeatherDayHourLayout = Utils.findRequiredViewAsType(source, R.id.weather_day_hour_layout, "field 'mWeatherDayHourLayout'", ConstraintLayout.class);
    target.mWeatherHourView = Utils.findRequiredViewAsType(source, R.id.weather_hour_view, "field 'mWeatherHourView'", WeatherHourView.class);
    target.mWeatherSunSetTxt = Utils.findRequiredViewAsType(source, R.id.weather_day_sunset_txt, "field 'mWeatherSunSetTxt'", TextView.class);
    target.mWeatherSunriseTxt = Utils.findRequiredViewAsType(source, R.id.weather_day_sunrise_txt, "field 'mWeatherSunriseTxt'", TextView.class);
    target.mWeatherAdIndexView = Utils.findRequiredViewAsType(source, R.id.weather_ad_view, "field 'mWeatherAdIndexView'", WeatherAdIndexView.class);
  }

  /**
   * Releases every view reference so the activity holds no views after teardown; subclasses
   * overriding it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    WeatherRealtimeActivity target = this.target;
    // Calling unbind twice is an error and is reported at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the target is marked unbound before any field is nulled.
    this.target = null;

    target.mScrollView = null;
    target.mToolbarLayout = null;
    target.mWeatherInfoLayout = null;
    target.mBackImg = null;
    target.mToolbarTitleTxt = null;
    target.mWeatherTempTxt = null;
    target.mWeatherTypeTxt = null;
    target.mWeatherTypeImg = null;
    target.mWeatherBodyTempTxt = null;
    target.mWindLevelTxt = null;
    target.mWindDirectionTxt = null;
    target.mHumidityTxt = null;
    target.mAirQualityTxt = null;
    target.mUvTxt = null;
    target.mAirPressureTxt = null;
    target.mVisibilityTxt = null;
    target.mBodyTempTxt = null;
    target.mCloudTxt = null;
    target.mWeatherDayHourLayout = null;
    target.mWeatherHourView = null;
    target.mWeatherSunSetTxt = null;
    target.mWeatherSunriseTxt = null;
    target.mWeatherAdIndexView = null;

    // Removes the anonymous listener, which refers to the target, so the back button no longer
    // keeps the activity reachable.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
