/*
 * Binds SwitchCityDialog's recycler view by id from the source view, failing through ButterKnife's
 * lookup if it is missing or of another type; unbind clears the field.
 */
package cn.lannenia.weather.module.weather.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class SwitchCityDialog_ViewBinding implements Unbinder {
    private SwitchCityDialog target;

    @UiThread
    public SwitchCityDialog_ViewBinding(SwitchCityDialog target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchCityDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw.
        this.target = null;
        target.mRecyclerView = null;
    }
}
