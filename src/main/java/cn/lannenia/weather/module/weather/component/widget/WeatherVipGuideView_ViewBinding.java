/*
 * Connects WeatherVipGuideView to its layout. The constructor looks up the required root_view,
 * stores it as mAdLayout and routes its clicks to onViewClicked through a listener that filters
 * rapid repeat taps; unbind reverses this.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;

public class WeatherVipGuideView_ViewBinding implements Unbinder {
  private WeatherVipGuideView target;

  private View rootView;

  @UiThread
  public WeatherVipGuideView_ViewBinding(final WeatherVipGuideView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mAdLayout' and method 'onViewClicked'");
    target.mAdLayout = Utils.castView(view, R.id.root_view, "field 'mAdLayout'", WeAdConstraintLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherVipGuideView target = this.target;
    // target is nulled on the first call, so a second unbind throws. Removing the listener stops
    // the view calling back into the released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdLayout = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
