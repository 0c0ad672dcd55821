/*
 * Unbinder for HourWeatherDialog. Its constructor looks up the view with id hour_type_txt under
 * source as a required TextView.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class HourWeatherDialog_ViewBinding implements Unbinder {
    private HourWeatherDialog target;

    @UiThread
    public HourWeatherDialog_ViewBinding(HourWeatherDialog target, View source) {
        TextView hourTypeTxt = Utils.findRequiredViewAsType(source, R.id.hour_type_txt, "field 'mHourTypeTxt'", TextView.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        // A target of null makes unbind report that the bindings are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        throw null;
    }
}
