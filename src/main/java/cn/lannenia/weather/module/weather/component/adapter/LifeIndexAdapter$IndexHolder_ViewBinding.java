/*
 * Fills the life-index holder's four view fields from its item view and nulls them on unbind.
 * Every lookup is required and typed, so a missing id or a wrong view class fails during
 * construction. unbind() runs once; a second call throws IllegalStateException.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.statistics.WeAdLinearLayout;

public class LifeIndexAdapter$IndexHolder_ViewBinding implements Unbinder {
  private LifeIndexAdapter.IndexHolder target;

  @UiThread
  public LifeIndexAdapter$IndexHolder_ViewBinding(LifeIndexAdapter.IndexHolder target,
      View source) {
    this.target = target;

    // mAdLayout is the row container that LifeIndexAdapter prepares for ads and gives click
    // listeners.
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.life_ad_layout, "field 'mAdLayout'", WeAdLinearLayout.class);
    target.mLifeImg = Utils.findRequiredViewAsType(source, R.id.life_img, "field 'mLifeImg'", ImageView.class);
    target.mLifeTxt = Utils.findRequiredViewAsType(source, R.id.life_txt, "field 'mLifeTxt'", TextView.class);
    target.mLifeTypeTxt = Utils.findRequiredViewAsType(source, R.id.life_type_txt, "field 'mLifeTypeTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeIndexAdapter.IndexHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind() fail at the check above.
    this.target = null;

    target.mAdLayout = null;
    target.mLifeImg = null;
    target.mLifeTxt = null;
    target.mLifeTypeTxt = null;
  }
}
