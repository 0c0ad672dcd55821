/*
 * Connects SelectCityActivity's six view fields to their views. The constructor looks up each id
 * in the source view and assigns it with the expected type; unbind clears the target reference and
 * nulls the same six fields.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.ClearEditText;

public class SelectCityActivity_ViewBinding implements Unbinder {
  private SelectCityActivity target;

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type fails here, naming the field in the message.
    target.mSearchCityTxt = Utils.findRequiredViewAsType(source, R.id.search_city_txt, "field 'mSearchCityTxt'", ClearEditText.class);
    target.mLocationStatusTxt = Utils.findRequiredViewAsType(source, R.id.location_status_txt, "field 'mLocationStatusTxt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchCityRv = Utils.findRequiredViewAsType(source, R.id.search_city_rv, "field 'mSearchCityRv'", RecyclerView.class);
    target.mNestedScroll = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'mNestedScroll'", NestedScrollView.class);
    target.mLocationStatusImg = Utils.findRequiredViewAsType(source, R.id.location_status_img, "field 'mLocationStatusImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCityActivity target = this.target;
    // Because the target is cleared just below, a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchCityTxt = null;
    target.mLocationStatusTxt = null;
    target.mRecyclerView = null;
    target.mSearchCityRv = null;
    target.mNestedScroll = null;
    target.mLocationStatusImg = null;
  }
}
