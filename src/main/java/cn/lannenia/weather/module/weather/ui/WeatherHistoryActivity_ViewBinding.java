/*
 * Binds views and click handlers for WeatherHistoryActivity in the ButterKnife style. The
 * constructor finds each required view in the source by id, writes it into the activity's
 * package-private fields, and wires each clickable view to its handler through a debouncing
 * listener. It keeps those clickable views so that unbind can detach them. unbind nulls every
 * field and listener it set, and a second call throws.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class WeatherHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is what marks the bindings as already cleared.
     */
    private WeatherHistoryActivity target;

    /**
     * These five views are kept only so that unbind can remove their click listeners.
     */
    private View provinceTxtView;
    private View cityTxtView;
    private View districtTxtView;
    private View targetDateTxtView;
    private View toolbarBackView;

    /**
     * Each required lookup throws if the id is missing from the source or the view has the wrong
     * type. The quoted text names the field or method so the error message points to the binding
     * that failed.
     */
    @UiThread
    public WeatherHistoryActivity_ViewBinding(WeatherHistoryActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ConstraintLayout.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        target.mWeatherHistoryDateTxt = Utils.findRequiredViewAsType(source, R.id.weather_history_date_txt, "field 'mWeatherHistoryDateTxt'", TextView.class);
        target.mWeatherHistoryTempTxt = Utils.findRequiredViewAsType(source, R.id.weather_history_temp_txt, "field 'mWeatherHistoryTempTxt'", TextView.class);
        target.mWeatherHistoryImg = Utils.findRequiredViewAsType(source, R.id.weather_history_img, "field 'mWeatherHistoryImg'", ImageView.class);
        target.mWeatherHistoryDescTxt = Utils.findRequiredViewAsType(source, R.id.weather_history_desc_txt, "field 'mWeatherHistoryDescTxt'", TextView.class);
        target.mWeatherHistoryWindTxt = Utils.findRequiredViewAsType(source, R.id.weather_history_wind_txt, "field 'mWeatherHistoryWindTxt'", TextView.class);
        target.mWeatherTodayDateTxt = Utils.findRequiredViewAsType(source, R.id.weather_today_date_txt, "field 'mWeatherTodayDateTxt'", TextView.class);
        target.mWeatherTodayTempTxt = Utils.findRequiredViewAsType(source, R.id.weather_today_temp_txt, "field 'mWeatherTodayTempTxt'", TextView.class);
        target.mWeatherTodayImg = Utils.findRequiredViewAsType(source, R.id.weather_today_img, "field 'mWeatherTodayImg'", ImageView.class);
        target.mWeatherTodayDescTxt = Utils.findRequiredViewAsType(source, R.id.weather_today_desc_txt, "field 'mWeatherTodayDescTxt'", TextView.class);
        target.mWeatherTodayWindTxt = Utils.findRequiredViewAsType(source, R.id.weather_today_wind_txt, "field 'mWeatherTodayWindTxt'", TextView.class);
        target.mCurrentDistrictTxt = Utils.findRequiredViewAsType(source, R.id.current_district_txt, "field 'mCurrentDistrictTxt'", TextView.class);
        // A view that is both a field and a click target is found once with findRequiredView and
        // then cast, so one lookup serves both the field and the listener.
        view = Utils.findRequiredView(source, R.id.weather_province_txt, "field 'mWeatherProvinceTxt' and method 'onSelectDistrictClicked'");
        target.mWeatherProvinceTxt = Utils.castView(view, R.id.weather_province_txt, "field 'mWeatherProvinceTxt'", TextView.class);
        provinceTxtView = view;
        // The debouncing listener guards against rapid repeated clicks. The anonymous class
        // captures target, so the view holds a reference to the activity until unbind clears the
        // listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectDistrictClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.weather_city_txt, "field 'mWeatherCityTxt' and method 'onSelectDistrictClicked'");
        target.mWeatherCityTxt = Utils.castView(view, R.id.weather_city_txt, "field 'mWeatherCityTxt'", TextView.class);
        cityTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectDistrictClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.weather_district_txt, "field 'mWeatherDistrictTxt' and method 'onSelectDistrictClicked'");
        target.mWeatherDistrictTxt = Utils.castView(view, R.id.weather_district_txt, "field 'mWeatherDistrictTxt'", TextView.class);
        districtTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectDistrictClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.weather_target_date_txt, "field 'mWeatherTargetDateTxt' and method 'onSelectDateClicked'");
        target.mWeatherTargetDateTxt = Utils.castView(view, R.id.weather_target_date_txt, "field 'mWeatherTargetDateTxt'", TextView.class);
        targetDateTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectDateClicked(v);
            }
        });
        target.mWeatherTargetAqiTxt = Utils.findRequiredViewAsType(source, R.id.weather_target_aqi_txt, "field 'mWeatherTargetAqiTxt'", TextView.class);
        target.mWeatherTargetTempTxt = Utils.findRequiredViewAsType(source, R.id.weather_target_temp_txt, "field 'mWeatherTargetTempTxt'", TextView.class);
        target.mWeatherTargetImg = Utils.findRequiredViewAsType(source, R.id.weather_target_img, "field 'mWeatherTargetImg'", ImageView.class);
        target.mWeatherTargetWindTxt = Utils.findRequiredViewAsType(source, R.id.weather_target_wind_txt, "field 'mWeatherTargetWindTxt'", TextView.class);
        target.mWeatherTargetLayout = Utils.findRequiredViewAsType(source, R.id.weather_target_layout, "field 'mWeatherTargetLayout'", ConstraintLayout.class);
        // The back button has no field, only a click handler, so the lookup describes only the
        // method.
        view = Utils.findRequiredView(source, R.id.toolbar_back_img, "method 'onToolbarBackClicked'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarBackClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherHistoryActivity target = this.target;
        // Reading target into a local and nulling the field first makes a repeated unbind fail
        // fast instead of clearing things twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarLayout = null;
        target.mTitleTxt = null;
        target.mWeatherHistoryDateTxt = null;
        target.mWeatherHistoryTempTxt = null;
        target.mWeatherHistoryImg = null;
        target.mWeatherHistoryDescTxt = null;
        target.mWeatherHistoryWindTxt = null;
        target.mWeatherTodayDateTxt = null;
        target.mWeatherTodayTempTxt = null;
        target.mWeatherTodayImg = null;
        target.mWeatherTodayDescTxt = null;
        target.mWeatherTodayWindTxt = null;
        target.mCurrentDistrictTxt = null;
        target.mWeatherProvinceTxt = null;
        target.mWeatherCityTxt = null;
        target.mWeatherDistrictTxt = null;
        target.mWeatherTargetDateTxt = null;
        target.mWeatherTargetAqiTxt = null;
        target.mWeatherTargetTempTxt = null;
        target.mWeatherTargetImg = null;
        target.mWeatherTargetWindTxt = null;
        target.mWeatherTargetLayout = null;

        // Removing the listeners breaks the chain from each view through its anonymous listener to
        // the activity. Nulling the stored views drops this binding's own references to them.
        provinceTxtView.setOnClickListener(null);
        provinceTxtView = null;
        cityTxtView.setOnClickListener(null);
        cityTxtView = null;
        districtTxtView.setOnClickListener(null);
        districtTxtView = null;
        targetDateTxtView.setOnClickListener(null);
        targetDateTxtView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
