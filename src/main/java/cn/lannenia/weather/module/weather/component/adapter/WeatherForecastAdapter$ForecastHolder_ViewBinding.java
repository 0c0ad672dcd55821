/*
 * Butter Knife binding for the forecast row holder: the constructor resolves nine views from the
 * inflated row into the holder's fields, and unbind nulls them so the holder no longer references
 * the row views.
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

public class WeatherForecastAdapter$ForecastHolder_ViewBinding implements Unbinder {
    private WeatherForecastAdapter.ForecastHolder target;

    @UiThread
    public WeatherForecastAdapter$ForecastHolder_ViewBinding(WeatherForecastAdapter.ForecastHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or belongs to another view type, and the quoted
        // field name appears in that error.
        target.mForecastWeekTxt = Utils.findRequiredViewAsType(source, R.id.forecast_week_txt, "field 'mForecastWeekTxt'", TextView.class);
        target.mForecastDateTxt = Utils.findRequiredViewAsType(source, R.id.forecast_date_txt, "field 'mForecastDateTxt'", TextView.class);
        target.mForecastDayTypeImg = Utils.findRequiredViewAsType(source, R.id.forecast_day_type_img, "field 'mForecastDayTypeImg'", ImageView.class);
        target.mForecastNightTypeImg = Utils.findRequiredViewAsType(source, R.id.forecast_night_type_img, "field 'mForecastNightTypeImg'", ImageView.class);
        target.mForecastWindTxt = Utils.findRequiredViewAsType(source, R.id.forecast_wind_txt, "field 'mForecastWindTxt'", TextView.class);
        target.mForecastWindLevelTxt = Utils.findRequiredViewAsType(source, R.id.forecast_wind_level_txt, "field 'mForecastWindLevelTxt'", TextView.class);
        target.mForecastAqiTxt = Utils.findRequiredViewAsType(source, R.id.forecast_aqi_txt, "field 'mForecastAqiTxt'", TextView.class);
        target.mForecastDayTypeTxt = Utils.findRequiredViewAsType(source, R.id.forecast_day_type_txt, "field 'mForecastDayTypeTxt'", TextView.class);
        target.mForecastNightTypeTxt = Utils.findRequiredViewAsType(source, R.id.forecast_night_type_txt, "field 'mForecastNightTypeTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherForecastAdapter.ForecastHolder holder = this.target;
        // Unbinding twice fails because the target has already been cleared.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is dropped before the fields are cleared, so any later unbind
            // reaches the throwing branch.
            this.target = null;
            holder.mForecastWeekTxt = null;
            holder.mForecastDateTxt = null;
            holder.mForecastDayTypeImg = null;
            holder.mForecastNightTypeImg = null;
            holder.mForecastWindTxt = null;
            holder.mForecastWindLevelTxt = null;
            holder.mForecastAqiTxt = null;
            holder.mForecastDayTypeTxt = null;
            holder.mForecastNightTypeTxt = null;
        }
    }
}
