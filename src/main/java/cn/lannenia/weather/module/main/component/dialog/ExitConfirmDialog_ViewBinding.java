/*
 * Looks up weather_ad_view in the source view as a WeatherAdIndexView, which fails with an
 * exception if the view is missing or of another type, and keeps no reference to it.
 */
package cn.lannenia.weather.module.main.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.advert.feed.WeatherAdIndexView;

public class ExitConfirmDialog_ViewBinding implements Unbinder {
  private ExitConfirmDialog target;

  @UiThread
  public ExitConfirmDialog_ViewBinding(ExitConfirmDialog target, View source) {
    WeatherAdIndexView adIndexView = Utils.findRequiredViewAsType(source, R.id.weather_ad_view, "field 'mWeatherAdIndexView'", WeatherAdIndexView.class);
    // The dialog has no field for this view, so binding cannot complete
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target field is never assigned in this class, so this check always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
