/*
 * Butter Knife binding for the solar-term header holder. The constructor looks up the name and
 * date TextViews in the source view and stores them in the holder's fields, and it throws if
 * either id is missing. unbind clears both fields and can be called only once.
 */
package cn.lannenia.weather.module.term.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class SolarTermAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SolarTermAdapter.HeaderViewHolder target;

  @UiThread
  public SolarTermAdapter$HeaderViewHolder_ViewBinding(SolarTermAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mDisplayNameTxt = Utils.findRequiredViewAsType(source, R.id.displayName_txt, "field 'mDisplayNameTxt'", TextView.class);
    target.mDateTxt = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'mDateTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarTermAdapter.HeaderViewHolder target = this.target;
    // The first unbind sets target to null, so any second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDisplayNameTxt = null;
    target.mDateTxt = null;
  }
}
