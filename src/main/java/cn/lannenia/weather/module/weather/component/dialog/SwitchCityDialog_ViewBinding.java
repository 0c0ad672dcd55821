package cn.lannenia.weather.module.weather.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * Constructing this binding always throws after the view lookup.
 */
public class SwitchCityDialog_ViewBinding implements Unbinder {
    private SwitchCityDialog target;

    @UiThread
    public SwitchCityDialog_ViewBinding(SwitchCityDialog target, View source) {
        // The dialog declares no field to receive this view, so binding fails
        RecyclerView recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is never set, so the check above always throws IllegalStateException before this
        // line.
        throw null;
    }
}
