/*
 * Fills a suggestion row holder's image and text fields by view id from the row view, and unbind
 * sets them back to null. The binding keeps a reference to its holder until unbind clears it.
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

public class WeatherSuggestAdapter$SuggestHolder_ViewBinding implements Unbinder {
  private WeatherSuggestAdapter.SuggestHolder target;

  @UiThread
  public WeatherSuggestAdapter$SuggestHolder_ViewBinding(WeatherSuggestAdapter.SuggestHolder target,
      View source) {
    this.target = target;

    // Both lookups are required and type-checked, so a row layout missing either id, or using
    // another view type, fails here.
    target.mSuggestImg = Utils.findRequiredViewAsType(source, R.id.suggest_img, "field 'mSuggestImg'", ImageView.class);
    target.mSuggestTxt = Utils.findRequiredViewAsType(source, R.id.suggest_txt, "field 'mSuggestTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherSuggestAdapter.SuggestHolder target = this.target;
    // A second call to unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuggestImg = null;
    target.mSuggestTxt = null;
  }
}
