/*
 * Unbinder for ForecastItemView. It looks up the three views by id under source and assigns them
 * to the target's fields. ButterKnife's required lookup fails if a view is missing or has the
 * wrong type. unbind nulls the same three fields.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class ForecastItemView_ViewBinding implements Unbinder {
  private ForecastItemView target;

  @UiThread
  public ForecastItemView_ViewBinding(ForecastItemView target, View source) {
    this.target = target;

    target.mForecastIconImg = Utils.findRequiredViewAsType(source, R.id.forecast_icon_img, "field 'mForecastIconImg'", ImageView.class);
    target.mForecastTitleTxt = Utils.findRequiredViewAsType(source, R.id.forecast_title_txt, "field 'mForecastTitleTxt'", TextView.class);
    target.mForecastSubtitleTxt = Utils.findRequiredViewAsType(source, R.id.forecast_subtitle_txt, "field 'mForecastSubtitleTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForecastItemView target = this.target;
    // Unbinding only works once: the target reference is cleared next, so a second call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mForecastIconImg = null;
    target.mForecastTitleTxt = null;
    target.mForecastSubtitleTxt = null;
  }
}
