/*
 * Looks up WeatherHourView's five views by id in the given source view and assigns them to its
 * fields; ButterKnife.bind finds this class from the target's class name. unbind clears those
 * fields and this binding's own target reference.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.widget.CustomHorizontalScrollView;

public class WeatherHourView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private WeatherHourView target;

    @UiThread
    public WeatherHourView_ViewBinding(WeatherHourView target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the description string names
        // the field in the error message.
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_temp, "field 'mTitleLayout'", LinearLayout.class);
        target.mHighTxt = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'mHighTxt'", TextView.class);
        target.mLowTxt = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'mLowTxt'", TextView.class);
        target.mCustomHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.indexHorizontalScrollView, "field 'mCustomHorizontalScrollView'", CustomHorizontalScrollView.class);
        target.mToday24HourView = Utils.findRequiredViewAsType(source, R.id.today24HourView, "field 'mToday24HourView'", Today24HourView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherHourView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the view references so the target no longer points at the inflated views.
        target.mTitleLayout = null;
        target.mHighTxt = null;
        target.mLowTxt = null;
        target.mCustomHorizontalScrollView = null;
        target.mToday24HourView = null;
    }
}
