/*
 * Looks up the views of a weather fragment's layout inside a given root view, assigns them to the
 * fragment's fields, and sends clicks on thirteen of them to the fragment's single onClick method,
 * which gets the clicked View as its only way to tell the sources apart. The constructor does all
 * the binding in one pass and fails at once, through ButterKnife's Utils, when an id is absent or
 * has an unexpected type. It keeps its own reference to each clickable view so that unbind can
 * later detach every listener and null every fragment field it set. unbind may be called only
 * once, and only after construction.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.baselib.component.widget.smartrefresh.WeRefreshLayout;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.advert.feed.WeatherAdForecastView;
import cn.lannenia.weather.advert.feed.WeatherAdIndexView;
import cn.lannenia.weather.advert.feed.WeatherFloatAdView;
import cn.lannenia.weather.common.widget.SafeImageView;
import cn.lannenia.weather.common.widget.verticalbanner.RollingLayout;
import cn.lannenia.weather.module.weather.component.widget.CalendarMoonView;
import cn.lannenia.weather.module.weather.component.widget.CalendarSunView;
import cn.lannenia.weather.module.weather.component.widget.ForecastItemView;
import cn.lannenia.weather.module.weather.component.widget.Weather15DayView;
import cn.lannenia.weather.module.weather.component.widget.WeatherHourView;
import cn.lannenia.weather.module.weather.component.widget.WeatherRainView;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.lannenia.weather.statistics.WeAdLinearLayout;

/**
 * Implements ButterKnife's Unbinder, so the owner releases all these bindings with one call; the
 * fields below are the state the constructor hands to unbind.
 */
public class WeatherFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is non-null from construction until unbind, which sets it to
     * null and so also uses it as the flag that detects a second unbind.
     */
    private WeatherFragment target;
    /**
     * Each of these fields holds a view that was given a click listener and exists only so unbind
     * can remove that listener; views bound without a listener are not kept here.
     */
    private View weatherTempTxtView;
    private View weatherTypeTxtView;
    private View weatherDescTxtView;
    private View weatherTypeImgView;
    private View weatherTagsTxtView;
    private View weatherAqiTxtView;
    private View weatherDayHourLayoutView;
    private View weather40ForecastLayoutView;
    private View weatherTyphoonLayoutView;
    private View weatherHistoryLayoutView;
    private View weatherTodayLayoutView;
    private View weatherTomLayoutView;
    private View weatherBgClickView;

    /**
     * Must run on the UI thread, with source being a root that contains every id below. Any id
     * missing from source, or found with another type, makes the Utils lookup throw
     * IllegalStateException naming the field. A layout change that drops or retypes one of these
     * views therefore fails here, at binding time, rather than later as a null field.
     */
    @UiThread
    public WeatherFragment_ViewBinding(final WeatherFragment target, View source) {
        this.target = target;

        // Scratch reference reused for each clickable view: the view is found once untyped, cast
        // into the field, remembered for unbind, then given its listener.
        View view;
        target.mWeatherScrollView = Utils.findRequiredViewAsType(source, R.id.weather_scroll_view, "field 'mWeatherScrollView'", ObservableScrollView.class);
        target.mWeatherRefreshLayout = Utils.findRequiredViewAsType(source, R.id.weather_refresh_layout, "field 'mWeatherRefreshLayout'", WeRefreshLayout.class);
        // Bound with the untyped findRequiredView, so any View subclass with this id is accepted;
        // mWeatherCoverTopImg below is bound the same way.
        target.mWeatherTopView = Utils.findRequiredView(source, R.id.weather_top_view, "field 'mWeatherTopView'");
        target.mWeatherObserverLayout = Utils.findRequiredViewAsType(source, R.id.weather_observer_layout, "field 'mWeatherObserverLayout'", WeAdConstraintLayout.class);
        // The description names both the field and the method, so if the view is missing, the
        // exception message reports both bindings.
        view = Utils.findRequiredView(source, R.id.weather_temp_txt, "field 'mWeatherTempTxt' and method 'onClick'");
        // castView checks the type of the view already found; a mismatch throws
        // IllegalStateException carrying this field's description instead of a bare
        // ClassCastException.
        target.mWeatherTempTxt = Utils.castView(view, R.id.weather_temp_txt, "field 'mWeatherTempTxt'", TextView.class);
        // Remembered so that unbind can call setOnClickListener(null) on exactly this view.
        weatherTempTxtView = view;
        // ButterKnife's DebouncingOnClickListener accepts a click, posts a task that re-enables
        // clicks, and ignores any further click on any view using such a listener until that task
        // runs. A fast double tap therefore reaches onClick once, and one tap can briefly block
        // taps on the other twelve views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the constructor's final target parameter, not the field, so the handler
                // still reaches the fragment after unbind clears this.target; only removing the
                // listener in unbind stops it.
                target.onClick(v);
            }
        });
        // Same four steps as for the temperature text: find the view, cast it into the field,
        // remember it, and attach the debounced listener that forwards to onClick.
        view = Utils.findRequiredView(source, R.id.weather_type_txt, "field 'mWeatherTypeTxt' and method 'onClick'");
        target.mWeatherTypeTxt = Utils.castView(view, R.id.weather_type_txt, "field 'mWeatherTypeTxt'", TextView.class);
        weatherTypeTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.weather_desc_txt, "field 'mWeatherTipTxt' and method 'onClick'");
        target.mWeatherTipTxt = Utils.castView(view, R.id.weather_desc_txt, "field 'mWeatherTipTxt'", TextView.class);
        weatherDescTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.weather_type_img, "field 'mWeatherTypeImg' and method 'onClick'");
        target.mWeatherTypeImg = Utils.castView(view, R.id.weather_type_img, "field 'mWeatherTypeImg'", ImageView.class);
        weatherTypeImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.weather_tags_txt, "field 'mWeatherTagsTxt' and method 'onClick'");
        target.mWeatherTagsTxt = Utils.castView(view, R.id.weather_tags_txt, "field 'mWeatherTagsTxt'", TextView.class);
        weatherTagsTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mWeatherAlarmContentLayout = Utils.findRequiredViewAsType(source, R.id.weather_alarm_content_layout, "field 'mWeatherAlarmContentLayout'", WeAdConstraintLayout.class);
        target.mWeatherAlarmRollLayout = Utils.findRequiredViewAsType(source, R.id.weather_alarm_layout, "field 'mWeatherAlarmRollLayout'", RollingLayout.class);
        target.mWeatherGuideTipTxt = Utils.findRequiredViewAsType(source, R.id.weather_tip_txt, "field 'mWeatherGuideTipTxt'", ImageView.class);
        target.mWeatherPicImg = Utils.findRequiredViewAsType(source, R.id.weather_pic_img, "field 'mWeatherPicImg'", SafeImageView.class);
        target.mWeatherBaseBgImg = Utils.findRequiredViewAsType(source, R.id.weather_base_bg_img, "field 'mWeatherBaseBgImg'", SafeImageView.class);
        target.mWeatherCoverImg = Utils.findRequiredViewAsType(source, R.id.weather_cover_img, "field 'mWeatherCoverImg'", SafeImageView.class);
        target.mWeatherCoverTopImg = Utils.findRequiredView(source, R.id.weather_cover_top_img, "field 'mWeatherCoverTopImg'");
        // The air quality text joins the clickable header views; the same onClick receives it,
        // with the view itself as the only thing that sets it apart from the other sources.
        view = Utils.findRequiredView(source, R.id.weather_aqi_txt, "field 'mWeatherAqiTxt' and method 'onClick'");
        target.mWeatherAqiTxt = Utils.castView(view, R.id.weather_aqi_txt, "field 'mWeatherAqiTxt'", TextView.class);
        weatherAqiTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mWeatherRainLayout = Utils.findRequiredViewAsType(source, R.id.weather_rain_layout, "field 'mWeatherRainLayout'", WeAdConstraintLayout.class);
        target.mWeatherRainView = Utils.findRequiredViewAsType(source, R.id.weather_rain_view, "field 'mWeatherRainView'", WeatherRainView.class);
        target.mWeatherRainTxt = Utils.findRequiredViewAsType(source, R.id.weather_rain_title, "field 'mWeatherRainTxt'", TextView.class);
        target.mWeatherTodayTomLayout = Utils.findRequiredViewAsType(source, R.id.weather_today_tom_layout, "field 'mWeatherTodayTomLayout'", WeAdConstraintLayout.class);
        target.mWeatherTodayTypeTxt = Utils.findRequiredViewAsType(source, R.id.weather_today_type_txt, "field 'mWeatherTodayTypeTxt'", TextView.class);
        target.mWeatherTodayTypeImg = Utils.findRequiredViewAsType(source, R.id.weather_today_type_img, "field 'mWeatherTodayTypeImg'", ImageView.class);
        target.mWeatherTodayTempRangTxt = Utils.findRequiredViewAsType(source, R.id.weather_today_temp_rang_txt, "field 'mWeatherTodayTempRangTxt'", TextView.class);
        target.mWeatherTodayAqiImg = Utils.findRequiredViewAsType(source, R.id.weather_today_aqi_img, "field 'mWeatherTodayAqiImg'", ImageView.class);
        target.mWeatherTomTypeTxt = Utils.findRequiredViewAsType(source, R.id.weather_tom_type_txt, "field 'mWeatherTomTypeTxt'", TextView.class);
        target.mWeatherTomTypeImg = Utils.findRequiredViewAsType(source, R.id.weather_tom_type_img, "field 'mWeatherTomTypeImg'", ImageView.class);
        target.mWeatherTomTempRangTxt = Utils.findRequiredViewAsType(source, R.id.weather_tom_temp_rang_txt, "field 'mWeatherTomTempRangTxt'", TextView.class);
        target.mWeatherTomAqiImg = Utils.findRequiredViewAsType(source, R.id.weather_tom_aqi_img, "field 'mWeatherTomAqiImg'", ImageView.class);
        // The whole hourly section container is both a field and a click target, so a tap inside
        // it that no child handles ends up here.
        view = Utils.findRequiredView(source, R.id.weather_day_hour_layout, "field 'mWeatherDayHourLayout' and method 'onClick'");
        target.mWeatherDayHourLayout = Utils.castView(view, R.id.weather_day_hour_layout, "field 'mWeatherDayHourLayout'", WeAdConstraintLayout.class);
        weatherDayHourLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mWeatherHourView = Utils.findRequiredViewAsType(source, R.id.weather_hour_view, "field 'mWeatherHourView'", WeatherHourView.class);
        target.mWeatherSunSetTxt = Utils.findRequiredViewAsType(source, R.id.weather_day_sunset_txt, "field 'mWeatherSunSetTxt'", TextView.class);
        target.mWeatherSunriseTxt = Utils.findRequiredViewAsType(source, R.id.weather_day_sunrise_txt, "field 'mWeatherSunriseTxt'", TextView.class);
        // These four ad views are bound as plain required fields with no click wiring; the bottom
        // ad reuses the WeatherAdIndexView type under its own id.
        target.mWeatherAdIndexView = Utils.findRequiredViewAsType(source, R.id.weather_ad_layout, "field 'mWeatherAdIndexView'", WeatherAdIndexView.class);
        target.mWeatherAdForecastView = Utils.findRequiredViewAsType(source, R.id.weather_forecast_ad_layout, "field 'mWeatherAdForecastView'", WeatherAdForecastView.class);
        target.mWeatherBottomAdView = Utils.findRequiredViewAsType(source, R.id.weather_bottom_ad_view, "field 'mWeatherBottomAdView'", WeatherAdIndexView.class);
        target.mWeatherFloatAdView = Utils.findRequiredViewAsType(source, R.id.weather_float_ad_view, "field 'mWeatherFloatAdView'", WeatherFloatAdView.class);
        target.mWeatherForecastLayout = Utils.findRequiredViewAsType(source, R.id.weather_forecast_layout, "field 'mWeatherForecastLayout'", WeAdConstraintLayout.class);
        target.mWeather15DayView = Utils.findRequiredViewAsType(source, R.id.weather_forecast_view, "field 'mWeather15DayView'", Weather15DayView.class);
        target.mWeatherForecastRecyclerView = Utils.findRequiredViewAsType(source, R.id.weather_forecast_recycler_view, "field 'mWeatherForecastRecyclerView'", RecyclerView.class);
        // Like the hourly container, this forecast section is a typed field and a click target at
        // once, so a wrong class in the layout throws in castView before its listener is attached.
        view = Utils.findRequiredView(source, R.id.weather_40_forecast_layout, "field 'mWeather40ForecastLayout' and method 'onClick'");
        target.mWeather40ForecastLayout = Utils.castView(view, R.id.weather_40_forecast_layout, "field 'mWeather40ForecastLayout'", WeAdConstraintLayout.class);
        weather40ForecastLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.weather_typhoon_layout, "field 'mWeatherTyphoonLayout' and method 'onClick'");
        target.mWeatherTyphoonLayout = Utils.castView(view, R.id.weather_typhoon_layout, "field 'mWeatherTyphoonLayout'", WeAdConstraintLayout.class);
        weatherTyphoonLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mWeatherSunMoonLayout = Utils.findRequiredViewAsType(source, R.id.weather_sun_moon_layout, "field 'mWeatherSunMoonLayout'", WeAdConstraintLayout.class);
        target.mMoonTypeImg = Utils.findRequiredViewAsType(source, R.id.weather_moon_type_img, "field 'mMoonTypeImg'", ImageView.class);
        target.mMoonTypeTxt = Utils.findRequiredViewAsType(source, R.id.weather_moon_type_txt, "field 'mMoonTypeTxt'", TextView.class);
        target.mSunriseView = Utils.findRequiredViewAsType(source, R.id.sun_view, "field 'mSunriseView'", CalendarSunView.class);
        target.mMoonView = Utils.findRequiredViewAsType(source, R.id.moon_view, "field 'mMoonView'", CalendarMoonView.class);
        target.mWeatherLifeLayout = Utils.findRequiredViewAsType(source, R.id.weather_life_index_layout, "field 'mWeatherLifeLayout'", WeAdConstraintLayout.class);
        target.mWeatherLifeRecyclerView = Utils.findRequiredViewAsType(source, R.id.weather_life_index_recycler_view, "field 'mWeatherLifeRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.weather_history_layout, "field 'mWeatherHistoryLayout' and method 'onClick'");
        target.mWeatherHistoryLayout = Utils.castView(view, R.id.weather_history_layout, "field 'mWeatherHistoryLayout'", WeAdConstraintLayout.class);
        weatherHistoryLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mWeatherHistoryImg = Utils.findRequiredViewAsType(source, R.id.weather_history_img, "field 'mWeatherHistoryImg'", ImageView.class);
        target.mWeatherHistoryTempTxt = Utils.findRequiredViewAsType(source, R.id.weather_history_temp_txt, "field 'mWeatherHistoryTempTxt'", TextView.class);
        target.mWeatherHistoryDescTxt = Utils.findRequiredViewAsType(source, R.id.weather_history_desc_txt, "field 'mWeatherHistoryDescTxt'", TextView.class);
        target.mWeatherHistoryWindTxt = Utils.findRequiredViewAsType(source, R.id.weather_history_wind_txt, "field 'mWeatherHistoryWindTxt'", TextView.class);
        target.mWeatherHistoryDateTxt = Utils.findRequiredViewAsType(source, R.id.weather_history_date_txt, "field 'mWeatherHistoryDateTxt'", TextView.class);
        target.mWeatherSourceLayout = Utils.findRequiredViewAsType(source, R.id.weather_source_layout, "field 'mWeatherSourceLayout'", WeAdLinearLayout.class);
        target.mWeatherSourceTxt = Utils.findRequiredViewAsType(source, R.id.weather_source_txt, "field 'mWeatherSourceTxt'", TextView.class);
        target.mWeatherSourceImg = Utils.findRequiredViewAsType(source, R.id.weather_source_img, "field 'mWeatherSourceImg'", ImageView.class);
        // Bound for its click only: no fragment field receives this view, so the description names
        // just the method, and the reference kept here is the only one held. The next two views
        // follow the same pattern.
        view = Utils.findRequiredView(source, R.id.weather_today_layout, "method 'onClick'");
        weatherTodayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.weather_tom_layout, "method 'onClick'");
        weatherTomLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The background click view also has no fragment field; its clicks pass through the same
        // debounced path into onClick.
        view = Utils.findRequiredView(source, R.id.weather_bg_click_view, "method 'onClick'");
        weatherBgClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Gathers the four forecast item views into one list in first, second, third, fourth
        // order, so index 0 is first_item_view. ButterKnife's listOf skips null entries, but each
        // required lookup either returns a view or throws, so the list always holds four.
        target.mForecastViewsList = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.first_item_view, "field 'mForecastViewsList'", ForecastItemView.class),
                Utils.findRequiredViewAsType(source, R.id.second_item_view, "field 'mForecastViewsList'", ForecastItemView.class),
                Utils.findRequiredViewAsType(source, R.id.third_item_view, "field 'mForecastViewsList'", ForecastItemView.class),
                Utils.findRequiredViewAsType(source, R.id.fourth_item_view, "field 'mForecastViewsList'", ForecastItemView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherFragment target = this.target;
        // A second call fails here with IllegalStateException instead of calling
        // setOnClickListener on the click-view fields, which the first call already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step, so even if a later step throws, any further call stops at
        // the check above instead of repeating the work.
        this.target = null;
        // Nulling each bound field drops the fragment's references to the old view hierarchy;
        // after unbind these fields read null until a new binding assigns them.
        target.mWeatherScrollView = null;
        target.mWeatherRefreshLayout = null;
        target.mWeatherTopView = null;
        target.mWeatherObserverLayout = null;
        target.mWeatherTempTxt = null;
        target.mWeatherTypeTxt = null;
        target.mWeatherTipTxt = null;
        target.mWeatherTypeImg = null;
        target.mWeatherTagsTxt = null;
        target.mWeatherAlarmContentLayout = null;
        target.mWeatherAlarmRollLayout = null;
        target.mWeatherGuideTipTxt = null;
        target.mWeatherPicImg = null;
        target.mWeatherBaseBgImg = null;
        target.mWeatherCoverImg = null;
        target.mWeatherCoverTopImg = null;
        target.mWeatherAqiTxt = null;
        target.mWeatherRainLayout = null;
        target.mWeatherRainView = null;
        target.mWeatherRainTxt = null;
        target.mWeatherTodayTomLayout = null;
        target.mWeatherTodayTypeTxt = null;
        target.mWeatherTodayTypeImg = null;
        target.mWeatherTodayTempRangTxt = null;
        target.mWeatherTodayAqiImg = null;
        target.mWeatherTomTypeTxt = null;
        target.mWeatherTomTypeImg = null;
        target.mWeatherTomTempRangTxt = null;
        target.mWeatherTomAqiImg = null;
        target.mWeatherDayHourLayout = null;
        target.mWeatherHourView = null;
        target.mWeatherSunSetTxt = null;
        target.mWeatherSunriseTxt = null;
        target.mWeatherAdIndexView = null;
        target.mWeatherAdForecastView = null;
        target.mWeatherBottomAdView = null;
        target.mWeatherFloatAdView = null;
        target.mWeatherForecastLayout = null;
        target.mWeather15DayView = null;
        target.mWeatherForecastRecyclerView = null;
        target.mWeather40ForecastLayout = null;
        target.mWeatherTyphoonLayout = null;
        target.mWeatherSunMoonLayout = null;
        target.mMoonTypeImg = null;
        target.mMoonTypeTxt = null;
        target.mSunriseView = null;
        target.mMoonView = null;
        target.mWeatherLifeLayout = null;
        target.mWeatherLifeRecyclerView = null;
        target.mWeatherHistoryLayout = null;
        target.mWeatherHistoryImg = null;
        target.mWeatherHistoryTempTxt = null;
        target.mWeatherHistoryDescTxt = null;
        target.mWeatherHistoryWindTxt = null;
        target.mWeatherHistoryDateTxt = null;
        target.mWeatherSourceLayout = null;
        target.mWeatherSourceTxt = null;
        target.mWeatherSourceImg = null;
        // The forecast list is released as a whole; its four item views are not cleared one by
        // one.
        target.mForecastViewsList = null;

        // Removing the listener cuts the link from the view to the anonymous listener, which
        // captured the fragment; without this, a retained view would keep the fragment reachable.
        // The remembered reference is cleared next.
        weatherTempTxtView.setOnClickListener(null);
        weatherTempTxtView = null;
        weatherTypeTxtView.setOnClickListener(null);
        weatherTypeTxtView = null;
        weatherDescTxtView.setOnClickListener(null);
        weatherDescTxtView = null;
        weatherTypeImgView.setOnClickListener(null);
        weatherTypeImgView = null;
        weatherTagsTxtView.setOnClickListener(null);
        weatherTagsTxtView = null;
        weatherAqiTxtView.setOnClickListener(null);
        weatherAqiTxtView = null;
        weatherDayHourLayoutView.setOnClickListener(null);
        weatherDayHourLayoutView = null;
        weather40ForecastLayoutView.setOnClickListener(null);
        weather40ForecastLayoutView = null;
        weatherTyphoonLayoutView.setOnClickListener(null);
        weatherTyphoonLayoutView = null;
        weatherHistoryLayoutView.setOnClickListener(null);
        weatherHistoryLayoutView = null;
        weatherTodayLayoutView.setOnClickListener(null);
        weatherTodayLayoutView = null;
        weatherTomLayoutView.setOnClickListener(null);
        weatherTomLayoutView = null;
        // The last of the thirteen clickable views; after this pair of calls, nothing in this
        // object points at a view or at the fragment.
        weatherBgClickView.setOnClickListener(null);
        weatherBgClickView = null;
    }
}
