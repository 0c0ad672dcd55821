/*
 * Connects the image and text fields of a suggestion row holder to the row's views by id and type,
 * failing at once with the field name if either is missing. unbind clears both fields and the
 * target.
 */
package cn.ralvitor.ecalendar.tools.weather.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class WeatherSuggestAdapter$SuggestHolder_ViewBinding implements Unbinder {
  private WeatherSuggestAdapter.SuggestHolder target;

  public WeatherSuggestAdapter$SuggestHolder_ViewBinding(WeatherSuggestAdapter.SuggestHolder target, View source) {
    this.target = target;

    target.mSuggestImg = Utils.findRequiredViewAsType(source, R.id.suggest_img, "field 'mSuggestImg'", ImageView.class);
    target.mSuggestTxt = Utils.findRequiredViewAsType(source, R.id.suggest_txt, "field 'mSuggestTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    WeatherSuggestAdapter.SuggestHolder target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuggestImg = null;
    target.mSuggestTxt = null;
  }
}
