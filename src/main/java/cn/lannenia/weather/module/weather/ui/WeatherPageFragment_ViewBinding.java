/*
 * Connects WeatherPageFragment's annotated fields and handlers to views in its inflated layout,
 * following ButterKnife's Unbinder pattern. The constructor looks up each required view, casts it
 * into the matching field, sends the pager's page selection to onWeatherPageChange and sends four
 * views' clicks to onViewClicked. It keeps every view it attached a listener to, so that unbind
 * can detach those listeners, null the fragment's fields and drop its own references.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.WeViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WeatherPageFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as released.
   */
  private WeatherPageFragment target;

  /**
   * This field and the ones below exist only so that unbind can remove the listeners attached
   * here.
   */
  private View pagerSourceView;
  private ViewPager.OnPageChangeListener pageChangeListener;
  private View cityTextView;
  private View addView;
  private View shareView;
  private View calendarView;

  @UiThread
  public WeatherPageFragment_ViewBinding(final WeatherPageFragment target, View source) {
    this.target = target;

    View view;
    // The description text names the field and method that need this view and is used in the error
    // raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.weather_view_pager, "field 'mWeatherViewPager' and method 'onWeatherPageChange'");
    target.mWeatherViewPager = Utils.castView(view, R.id.weather_view_pager, "field 'mWeatherViewPager'", WeViewPager.class);
    pagerSourceView = view;
    // Only onPageSelected is forwarded; scroll offsets reach the fragment through WeViewPager's
    // own scroll listener instead.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        target.onWeatherPageChange(position);
      }
      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }
      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    // No cast is needed because the field is a plain View.
    target.mWeatherTopView = Utils.findRequiredView(source, R.id.weather_top_img, "field 'mWeatherTopView'");
    view = Utils.findRequiredView(source, R.id.weather_city_txt, "field 'mWeatherCityTxt' and method 'onViewClicked'");
    target.mWeatherCityTxt = Utils.castView(view, R.id.weather_city_txt, "field 'mWeatherCityTxt'", TextView.class);
    cityTextView = view;
    // Debouncing listeners ignore rapid repeat clicks; all four click targets call the same
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWeatherTopLayout = Utils.findRequiredViewAsType(source, R.id.weather_top_layout, "field 'mWeatherTopLayout'", ConstraintLayout.class);
    target.mWeatherCityIndicator = Utils.findRequiredViewAsType(source, R.id.weather_city_indicator, "field 'mWeatherCityIndicator'", MagicIndicator.class);
    target.mWeatherShareGuideView = Utils.findRequiredViewAsType(source, R.id.weather_share_guide_view, "field 'mWeatherShareGuideView'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.weather_add_img, "method 'onViewClicked'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weather_share_img, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weather_calendar_img, "method 'onViewClicked'");
    calendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherPageFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeatherViewPager = null;
    target.mWeatherTopView = null;
    target.mWeatherCityTxt = null;
    target.mWeatherTopLayout = null;
    target.mWeatherCityIndicator = null;
    target.mWeatherShareGuideView = null;

    ((ViewPager) pagerSourceView).removeOnPageChangeListener(pageChangeListener);
    // The page listener is removed before these references are dropped, because removing it needs
    // both the view and the listener.
    pageChangeListener = null;
    pagerSourceView = null;
    // Each click listener is cleared before its view reference is released.
    cityTextView.setOnClickListener(null);
    cityTextView = null;
    addView.setOnClickListener(null);
    addView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    calendarView.setOnClickListener(null);
    calendarView = null;
  }
}
