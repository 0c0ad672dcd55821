/*
 * Fills an hourly forecast row holder's icon, wind, air-quality and time fields from its item view
 * and nulls them on unbind. The wind and AQI fields use the custom text view classes, so the
 * layout must use those classes for these ids.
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
import cn.lannenia.weather.module.weather.component.widget.AqiTextView;
import cn.lannenia.weather.module.weather.component.widget.WindTextView;

public class WeatherHourAdapter$HourHolder_ViewBinding implements Unbinder {
    private WeatherHourAdapter.HourHolder target;

    @UiThread
    public WeatherHourAdapter$HourHolder_ViewBinding(WeatherHourAdapter.HourHolder target, View source) {
        this.target = target;

        // A missing id or a wrong view class throws at bind time, with the field name in the
        // message.
        target.mHourTypeImg = Utils.findRequiredViewAsType(source, R.id.hour_type_img, "field 'mHourTypeImg'", ImageView.class);
        target.mHourWindTxt = Utils.findRequiredViewAsType(source, R.id.hour_wind_txt, "field 'mHourWindTxt'", WindTextView.class);
        target.mHourAqiTxt = Utils.findRequiredViewAsType(source, R.id.hour_aqi_txt, "field 'mHourAqiTxt'", AqiTextView.class);
        target.mHourTimeTxt = Utils.findRequiredViewAsType(source, R.id.hour_time_txt, "field 'mHourTimeTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherHourAdapter.HourHolder target = this.target;
        // A second unbind throws here because the target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHourTypeImg = null;
        target.mHourWindTxt = null;
        target.mHourAqiTxt = null;
        target.mHourTimeTxt = null;
    }
}
