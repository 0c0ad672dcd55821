/*
 * Binding for RealtimeWeatherDialog. It requires a ConstraintLayout with id container_layout in
 * the source view. Both the constructor and unbind end in throw null, which raises a
 * NullPointerException. mTarget is never assigned, so unbind raises IllegalStateException first.
 */
package cn.lannenia.weather.module.weather.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class RealtimeWeatherDialog_ViewBinding implements Unbinder {
  private RealtimeWeatherDialog mTarget;

  @UiThread
  public RealtimeWeatherDialog_ViewBinding(RealtimeWeatherDialog target, View source) {
    ConstraintLayout layout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", ConstraintLayout.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (mTarget == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
