/*
 * Binding class for TodayWeatherDialog in which neither call completes: the constructor looks up
 * the container layout and then throws, and unbind throws as well.
 */
package cn.lannenia.weather.module.weather.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class TodayWeatherDialog_ViewBinding implements Unbinder {
    private TodayWeatherDialog target;

    @UiThread
    public TodayWeatherDialog_ViewBinding(TodayWeatherDialog target, View source) {
        // The dialog declares no field to receive this view, so binding fails
        ConstraintLayout containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", ConstraintLayout.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is never assigned in this class, so this check always throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        throw null;
    }
}
