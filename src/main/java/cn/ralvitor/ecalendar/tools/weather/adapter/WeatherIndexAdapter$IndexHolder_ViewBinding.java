/*
 * Connects the three view fields of an index row holder to views in its row, and disconnects them
 * again. The constructor looks up each view by id and required type, so a missing or mismatched
 * view fails at once with the quoted field name. unbind clears the fields and the stored target.
 */
package cn.ralvitor.ecalendar.tools.weather.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class WeatherIndexAdapter$IndexHolder_ViewBinding implements Unbinder {
  private WeatherIndexAdapter.IndexHolder target;

  public WeatherIndexAdapter$IndexHolder_ViewBinding(WeatherIndexAdapter.IndexHolder target, View source) {
    this.target = target;

    target.mIndexImg = Utils.findRequiredViewAsType(source, R.id.index_img, "field 'mIndexImg'", ImageView.class);
    target.mIndexDescTxt = Utils.findRequiredViewAsType(source, R.id.index_desc_txt, "field 'mIndexDescTxt'", TextView.class);
    target.mIndexTypeTxt = Utils.findRequiredViewAsType(source, R.id.index_type_txt, "field 'mIndexTypeTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    WeatherIndexAdapter.IndexHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndexImg = null;
    target.mIndexDescTxt = null;
    target.mIndexTypeTxt = null;
  }
}
