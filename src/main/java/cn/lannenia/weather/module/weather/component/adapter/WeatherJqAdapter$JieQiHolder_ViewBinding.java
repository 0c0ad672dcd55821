/*
 * Fills a solar-term row holder's day, month, distance, type and description text views from its
 * item view and clears all five on unbind. Binding must come before unbinding, and a second unbind
 * throws.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class WeatherJqAdapter$JieQiHolder_ViewBinding implements Unbinder {
    private WeatherJqAdapter.JieQiHolder target;

    @UiThread
    public WeatherJqAdapter$JieQiHolder_ViewBinding(WeatherJqAdapter.JieQiHolder target, View source) {
        this.target = target;

        // Every lookup throws with the field name when the id is absent or the view is not a
        // TextView.
        target.mDateDayTxt = Utils.findRequiredViewAsType(source, R.id.date_day_txt, "field 'mDateDayTxt'", TextView.class);
        target.mDateMonthTxt = Utils.findRequiredViewAsType(source, R.id.date_month_txt, "field 'mDateMonthTxt'", TextView.class);
        target.mDateDistanceTxt = Utils.findRequiredViewAsType(source, R.id.date_distance_txt, "field 'mDateDistanceTxt'", TextView.class);
        target.mDateTypeTxt = Utils.findRequiredViewAsType(source, R.id.date_type_txt, "field 'mDateTypeTxt'", TextView.class);
        target.mDateDescTxt = Utils.findRequiredViewAsType(source, R.id.date_desc_txt, "field 'mDateDescTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherJqAdapter.JieQiHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first is what lets the check above catch a repeated unbind.
        this.target = null;

        target.mDateDayTxt = null;
        target.mDateMonthTxt = null;
        target.mDateDistanceTxt = null;
        target.mDateTypeTxt = null;
        target.mDateDescTxt = null;
    }
}
