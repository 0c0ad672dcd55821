/*
 * Connects the fields of Forecast40DayFragment to views in an inflated layout and routes clicks on
 * eight of those views to the fragment's single onViewClicked handler, then undoes all of it in
 * unbind. The constructor looks up each view id under source, checks its type, and writes it into
 * the fragment. For clickable views it also keeps its own reference and installs a debouncing
 * listener. unbind must follow the constructor exactly once: it nulls every fragment field it set
 * and detaches each listener through those kept references.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.CompoundTextView;
import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.advert.feed.WeatherAdForecastView;
import cn.lannenia.weather.module.weather.component.widget.calendar.WeatherCalendarView;
import cn.lannenia.weather.module.weather.component.widget.calendar.WeatherWeekView;
import cn.lannenia.weather.statistics.WeAdLinearLayout;

/**
 * Implements ButterKnife's Unbinder, so the fragment can hold this object and call unbind when its
 * views go away, without knowing which fields were bound.
 */
public class Forecast40DayFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, and that null is the only marker that the
     * bindings were already cleared.
     */
    private Forecast40DayFragment target;

    /**
     * These references are kept apart from the fragment fields because unbind nulls the fragment
     * fields before it removes the listeners, and the climate setting view has no fragment field
     * at all.
     */
    private View viewToolbarTitleTxt;
    private View viewCollapseImg;
    private View viewArrowLeftImg;
    private View viewArrowRightImg;
    private View viewSubscribeWeatherTxt;
    private View viewHolidayArrowLeftImg;
    private View viewHolidayArrowRightImg;
    private View viewClimateSettingTxt;

    @UiThread
    public Forecast40DayFragment_ViewBinding(final Forecast40DayFragment target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view so the same raw View can be cast into a
        // field, stored for unbinding and given a listener.
        View view;
        // Throws if the id is missing under source or the view is not of the given class; the
        // quoted text names the field in that error message.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservableScrollView.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ConstraintLayout.class);
        // Lookup and cast are split here, unlike the one-step lookups, because the uncast view is
        // also needed for the listener and for unbinding.
        view = Utils.findRequiredView(source, R.id.toolbar_title_txt, "field 'mToolbarTitleTxt' and method 'onViewClicked'");
        target.mToolbarTitleTxt = Utils.castView(view, R.id.toolbar_title_txt, "field 'mToolbarTitleTxt'", CompoundTextView.class);
        viewToolbarTitleTxt = view;
        // The anonymous listener captures the final target parameter, so the view holds a
        // reference to the fragment until unbind clears the listener; the debouncing base class
        // drops clicks that follow too closely on a previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight clickable views share this one handler and pass themselves as the
                // argument, so telling the sources apart is left to onViewClicked.
                target.onViewClicked(v);
            }
        });
        target.mMonthNumTxt = Utils.findRequiredViewAsType(source, R.id.month_num_txt, "field 'mMonthNumTxt'", TextView.class);
        target.mForecastCalendarLayout = Utils.findRequiredViewAsType(source, R.id.forecast_calendar_layout, "field 'mForecastCalendarLayout'", WeAdLinearLayout.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.weather_calendar_view, "field 'mCalendarView'", WeatherCalendarView.class);
        target.mWeekCalendarView = Utils.findRequiredViewAsType(source, R.id.weather_week_view, "field 'mWeekCalendarView'", WeatherWeekView.class);
        view = Utils.findRequiredView(source, R.id.collapse_img, "field 'mCalendarCollapseImg' and method 'onViewClicked'");
        target.mCalendarCollapseImg = Utils.castView(view, R.id.collapse_img, "field 'mCalendarCollapseImg'", ImageView.class);
        viewCollapseImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTempRangTxt = Utils.findRequiredViewAsType(source, R.id.temp_rang_txt, "field 'mTempRangTxt'", TextView.class);
        target.mAqiTxt = Utils.findRequiredViewAsType(source, R.id.aqi_txt, "field 'mAqiTxt'", CompoundTextView.class);
        // Looked up without a cast, so the field can be any View type declared on the fragment.
        target.mAqiLineView = Utils.findRequiredView(source, R.id.aqi_line_view, "field 'mAqiLineView'");
        target.mWindDescTxt = Utils.findRequiredViewAsType(source, R.id.wind_desc_txt, "field 'mWindDescTxt'", TextView.class);
        target.mWeatherIconImg = Utils.findRequiredViewAsType(source, R.id.weather_icon_img, "field 'mWeatherIconImg'", ImageView.class);
        target.mWeatherDescTxt = Utils.findRequiredViewAsType(source, R.id.weather_desc_txt, "field 'mWeatherDescTxt'", TextView.class);
        target.mHolidayWeatherTxt = Utils.findRequiredViewAsType(source, R.id.holiday_weather_txt, "field 'mHolidayWeatherTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.arrow_left_img, "field 'mArrowLeftImg' and method 'onViewClicked'");
        target.mArrowLeftImg = Utils.castView(view, R.id.arrow_left_img, "field 'mArrowLeftImg'", ImageView.class);
        viewArrowLeftImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.arrow_right_img, "field 'mArrowRightImg' and method 'onViewClicked'");
        target.mArrowRightImg = Utils.castView(view, R.id.arrow_right_img, "field 'mArrowRightImg'", ImageView.class);
        viewArrowRightImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mHolidayWeatherLayout = Utils.findRequiredViewAsType(source, R.id.holiday_weather_layout, "field 'mHolidayWeatherLayout'", WeAdLinearLayout.class);
        target.mHolidayDateTxt = Utils.findRequiredViewAsType(source, R.id.holiday_date_txt, "field 'mHolidayDateTxt'", TextView.class);
        target.mHolidayDiffTxt = Utils.findRequiredViewAsType(source, R.id.holiday_diff_txt, "field 'mHolidayDiffTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.subscribe_weather_txt, "field 'nSubscribeWeatherTxt' and method 'onViewClicked'");
        target.nSubscribeWeatherTxt = Utils.castView(view, R.id.subscribe_weather_txt, "field 'nSubscribeWeatherTxt'", TextView.class);
        viewSubscribeWeatherTxt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The holiday list and its two arrow buttons are bound here; the arrows are wired to the
        // same shared click handler as the rest.
        target.mHolidayRv = Utils.findRequiredViewAsType(source, R.id.holiday_rv, "field 'mHolidayRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.holiday_arrow_left_img, "field 'mHolidayArrowLifeImg' and method 'onViewClicked'");
        target.mHolidayArrowLifeImg = Utils.castView(view, R.id.holiday_arrow_left_img, "field 'mHolidayArrowLifeImg'", ImageView.class);
        viewHolidayArrowLeftImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.holiday_arrow_right_img, "field 'mHolidayArrowRightImg' and method 'onViewClicked'");
        target.mHolidayArrowRightImg = Utils.castView(view, R.id.holiday_arrow_right_img, "field 'mHolidayArrowRightImg'", ImageView.class);
        viewHolidayArrowRightImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The climate section and both ad views are plain field bindings with no click handling
        // attached.
        target.mClimateChangeLayout = Utils.findRequiredViewAsType(source, R.id.climate_change_layout, "field 'mClimateChangeLayout'", WeAdLinearLayout.class);
        target.mClimateTitleTxt = Utils.findRequiredViewAsType(source, R.id.climate_title_txt, "field 'mClimateTitleTxt'", TextView.class);
        target.mClimateChangeRv = Utils.findRequiredViewAsType(source, R.id.climate_change_rv, "field 'mClimateChangeRv'", RecyclerView.class);
        target.mWeatherHolidayAdView = Utils.findRequiredViewAsType(source, R.id.weather_holiday_ad_view, "field 'mWeatherHolidayAdView'", WeatherAdForecastView.class);
        target.mWeatherClimateAdView = Utils.findRequiredViewAsType(source, R.id.weather_climate_ad_view, "field 'mWeatherClimateAdView'", WeatherAdForecastView.class);
        // Method-only binding: the fragment has no field for this view, so the reference in
        // viewClimateSettingTxt is the only way unbind can later detach its listener.
        view = Utils.findRequiredView(source, R.id.climate_setting_txt, "method 'onViewClicked'");
        viewClimateSettingTxt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local before the check lets the field be cleared at once, so a second call
        // to unbind throws IllegalStateException instead of clearing twice.
        Forecast40DayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field set by the constructor stops the fragment from holding these views
        // once they are unbound; the list must match the constructor, field for field.
        target.mScrollView = null;
        target.mToolbarLayout = null;
        target.mToolbarTitleTxt = null;
        target.mMonthNumTxt = null;
        target.mForecastCalendarLayout = null;
        target.mCalendarView = null;
        target.mWeekCalendarView = null;
        target.mCalendarCollapseImg = null;
        target.mTempRangTxt = null;
        target.mAqiTxt = null;
        target.mAqiLineView = null;
        target.mWindDescTxt = null;
        target.mWeatherIconImg = null;
        target.mWeatherDescTxt = null;
        target.mHolidayWeatherTxt = null;
        target.mArrowLeftImg = null;
        target.mArrowRightImg = null;
        target.mHolidayWeatherLayout = null;
        target.mHolidayDateTxt = null;
        target.mHolidayDiffTxt = null;
        target.nSubscribeWeatherTxt = null;
        target.mHolidayRv = null;
        target.mHolidayArrowLifeImg = null;
        target.mHolidayArrowRightImg = null;

        target.mClimateChangeLayout = null;
        target.mClimateTitleTxt = null;
        target.mClimateChangeRv = null;
        target.mWeatherHolidayAdView = null;
        target.mWeatherClimateAdView = null;

        // Removing each listener breaks the view-to-listener-to-fragment reference made in the
        // constructor, and nulling the kept reference then drops this object's hold on the view;
        // the clickable views must be non-null here, as the constructor guarantees.
        viewToolbarTitleTxt.setOnClickListener(null);
        viewToolbarTitleTxt = null;
        viewCollapseImg.setOnClickListener(null);
        viewCollapseImg = null;
        viewArrowLeftImg.setOnClickListener(null);
        viewArrowLeftImg = null;
        viewArrowRightImg.setOnClickListener(null);
        viewArrowRightImg = null;
        viewSubscribeWeatherTxt.setOnClickListener(null);
        viewSubscribeWeatherTxt = null;
        viewHolidayArrowLeftImg.setOnClickListener(null);
        viewHolidayArrowLeftImg = null;
        viewHolidayArrowRightImg.setOnClickListener(null);
        viewHolidayArrowRightImg = null;
        viewClimateSettingTxt.setOnClickListener(null);
        viewClimateSettingTxt = null;
    }
}
