/*
 * Binds the city picker's six required views by id into the activity's fields and clears them
 * again on unbind. Each lookup uses findRequiredViewAsType, which fails at bind time with the
 * field name in its message when a view is missing or of the wrong type. No click listeners are
 * attached here, so unbind only nulls fields.
 */
package cn.lannenia.weather.module.city.ui;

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

        target.mSearchCityTxt = Utils.findRequiredViewAsType(source, R.id.search_city_txt, "field 'mSearchCityTxt'", ClearEditText.class);
        target.mLocationStatusTxt = Utils.findRequiredViewAsType(source, R.id.location_status_txt, "field 'mLocationStatusTxt'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSearchCityRv = Utils.findRequiredViewAsType(source, R.id.search_city_rv, "field 'mSearchCityRv'", RecyclerView.class);
        target.mNestedScroll = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'mNestedScroll'", NestedScrollView.class);
        target.mLocationStatusImg = Utils.findRequiredViewAsType(source, R.id.location_status_img, "field 'mLocationStatusImg'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SelectCityActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target reference is dropped before its fields are cleared, so the binding no longer
        // holds the activity.
        this.target = null;
        target.mSearchCityTxt = null;
        target.mLocationStatusTxt = null;
        target.mRecyclerView = null;
        target.mSearchCityRv = null;
        target.mNestedScroll = null;
        target.mLocationStatusImg = null;
    }
}
