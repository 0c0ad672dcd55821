/*
 * Butter Knife binding for the alarm row holder: the constructor looks up the image and text views
 * in the inflated row and assigns them to the holder, and unbind drops those references.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class WeatherAlarmAdapter$AlarmHolder_ViewBinding implements Unbinder {
    private WeatherAlarmAdapter.AlarmHolder holder;

    @UiThread
    public WeatherAlarmAdapter$AlarmHolder_ViewBinding(WeatherAlarmAdapter.AlarmHolder holder, View source) {
        this.holder = holder;
        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        holder.mAlarmImg = Utils.findRequiredViewAsType(source, R.id.alarm_img, "field 'mAlarmImg'", ImageView.class);
        holder.mAlarmTxt = Utils.findRequiredViewAsType(source, R.id.alarm_txt, "field 'mAlarmTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherAlarmAdapter.AlarmHolder holder = this.holder;
        // A second unbind finds no holder left and fails instead of passing silently.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.mAlarmImg = null;
            holder.mAlarmTxt = null;
        }
    }
}
