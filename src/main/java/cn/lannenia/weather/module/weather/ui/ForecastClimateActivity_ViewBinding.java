/*
 * Binds ForecastClimateActivity's RecyclerView field from its layout and clears it again on
 * unbind.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class ForecastClimateActivity_ViewBinding implements Unbinder {
    private ForecastClimateActivity target;

    @UiThread
    public ForecastClimateActivity_ViewBinding(ForecastClimateActivity target, View source) {
        this.target = target;
        // Fails at once if the layout has no recycler_view or it is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForecastClimateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRecyclerView = null;
        }
    }
}
