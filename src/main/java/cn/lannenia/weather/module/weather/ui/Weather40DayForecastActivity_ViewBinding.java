/*
 * Connects the views of the 40-day forecast screen to fields on a Weather40DayForecastActivity and
 * routes clicks from five of those views to its handlers. The constructor looks up each view by id
 * in the source hierarchy, casts it, assigns it to the activity, and installs debouncing click
 * listeners. The five clickable views are also kept in this object's own fields, so unbind can
 * detach their listeners without looking them up again. The expected order is one construction
 * followed by one unbind; a second unbind throws.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.advert.feed.WeatherAdForecastView;
import cn.lannenia.weather.common.widget.WeViewPager;
import cn.lannenia.weather.statistics.WeAdLinearLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * <Pre>
 *  40日天气
 * </Pre>
 */
public class Weather40DayForecastActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It stays non-null until unbind runs, and unbind uses a null value here
     * to detect that the bindings were already cleared.
     */
    private Weather40DayForecastActivity target;
    /**
     * This field and the four after it hold only views that carry click listeners, so unbind can
     * set those listeners to null.
     */
    private View toolbarBackView;
    private View subscribeView;
    private View holidayArrowLeftView;
    private View holidayArrowRightView;
    private View climateSettingView;

    @UiThread
    public Weather40DayForecastActivity_ViewBinding(final Weather40DayForecastActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws instead of returning null when the id is missing or the
        // view has another type, so a layout change surfaces here at bind time. The quoted text
        // names the field in that error.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservableScrollView.class);
        View view;
        // The view is fetched untyped and then cast separately because it is needed twice: as an
        // ImageView field and as a plain View for the listener.
        view = Utils.findRequiredView(source, R.id.toolbar_back_img, "field 'mBackImg' and method 'onClick'");
        target.mBackImg = Utils.castView(view, R.id.toolbar_back_img, "field 'mBackImg'", ImageView.class);
        toolbarBackView = view;
        // The debouncing listener drops a second click that arrives while an earlier click is
        // still being handled, so rapid taps do not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The back handler takes no argument, so this view has its own listener rather
                // than sharing onViewClicked.
                target.onClick();
            }
        });

        target.mToolbarTitleTxt = Utils.findRequiredViewAsType(source, R.id.toolbar_title_txt, "field 'mToolbarTitleTxt'", TextView.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", RelativeLayout.class);
        target.mForecastTrendTxt = Utils.findRequiredViewAsType(source, R.id.forecast_trend_txt, "field 'mForecastTrendTxt'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", WeViewPager.class);
        target.mDateTxt = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'mDateTxt'", TextView.class);
        target.mTempRangTxt = Utils.findRequiredViewAsType(source, R.id.temp_rang_txt, "field 'mTempRangTxt'", TextView.class);
        target.mAqiTxt = Utils.findRequiredViewAsType(source, R.id.aqi_txt, "field 'mAqiTxt'", TextView.class);
        target.mNlDateTxt = Utils.findRequiredViewAsType(source, R.id.nl_date_txt, "field 'mNlDateTxt'", TextView.class);
        target.mWeatherDescTxt = Utils.findRequiredViewAsType(source, R.id.weather_desc_txt, "field 'mWeatherDescTxt'", TextView.class);
        target.mHolidayWeatherTxt = Utils.findRequiredViewAsType(source, R.id.holiday_weather_txt, "field 'mHolidayWeatherTxt'", TextView.class);
        target.mHolidayWeatherLayout = Utils.findRequiredViewAsType(source, R.id.holiday_weather_layout, "field 'mHolidayWeatherLayout'", WeAdLinearLayout.class);
        target.mHolidayDateTxt = Utils.findRequiredViewAsType(source, R.id.holiday_date_txt, "field 'mHolidayDateTxt'", TextView.class);
        target.mHolidayDiffTxt = Utils.findRequiredViewAsType(source, R.id.holiday_diff_txt, "field 'mHolidayDiffTxt'", TextView.class);
        // This field's name starts with n rather than m. The quoted name must match the field
        // exactly for the error message to point at the right member.
        view = Utils.findRequiredView(source, R.id.subscribe_weather_txt, "field 'nSubscribeWeatherTxt' and method 'onViewClicked'");
        target.nSubscribeWeatherTxt = Utils.castView(view, R.id.subscribe_weather_txt, "field 'nSubscribeWeatherTxt'", TextView.class);
        subscribeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so that onViewClicked, which is shared by
                // four views, can tell them apart by id.
                target.onViewClicked(p0);
            }
        });

        target.mHolidayRv = Utils.findRequiredViewAsType(source, R.id.holiday_rv, "field 'mHolidayRv'", RecyclerView.class);
        // The field is called mHolidayArrowLifeImg while the id says left. Both names must stay in
        // step with the activity's declaration.
        view = Utils.findRequiredView(source, R.id.holiday_arrow_left_img, "field 'mHolidayArrowLifeImg' and method 'onViewClicked'");
        target.mHolidayArrowLifeImg = Utils.castView(view, R.id.holiday_arrow_left_img, "field 'mHolidayArrowLifeImg'", ImageView.class);
        holidayArrowLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.holiday_arrow_right_img, "field 'mHolidayArrowRightImg' and method 'onViewClicked'");
        target.mHolidayArrowRightImg = Utils.castView(view, R.id.holiday_arrow_right_img, "field 'mHolidayArrowRightImg'", ImageView.class);
        holidayArrowRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.mClimateChangeLayout = Utils.findRequiredViewAsType(source, R.id.climate_change_layout, "field 'mClimateChangeLayout'", WeAdLinearLayout.class);
        target.mClimateTitleTxt = Utils.findRequiredViewAsType(source, R.id.climate_title_txt, "field 'mClimateTitleTxt'", TextView.class);
        target.mClimateChangeRv = Utils.findRequiredViewAsType(source, R.id.climate_change_rv, "field 'mClimateChangeRv'", RecyclerView.class);
        target.mWeatherHolidayAdView = Utils.findRequiredViewAsType(source, R.id.weather_holiday_ad_view, "field 'mWeatherHolidayAdView'", WeatherAdForecastView.class);
        target.mWeatherClimateAdView = Utils.findRequiredViewAsType(source, R.id.weather_climate_ad_view, "field 'mWeatherClimateAdView'", WeatherAdForecastView.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        // This view only gets a click listener and no field on the activity. climateSettingView is
        // the only reference to it, and unbind needs that reference.
        view = Utils.findRequiredView(source, R.id.climate_setting_txt, "method 'onViewClicked'");
        climateSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before anything else, so a
        // repeated call fails fast at the check instead of clearing fields twice.
        Weather40DayForecastActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each view field on the activity is cleared, so the activity no longer points at views
        // from the destroyed hierarchy.
        target.mScrollView = null;
        target.mBackImg = null;
        target.mToolbarTitleTxt = null;
        target.mToolbarLayout = null;
        target.mForecastTrendTxt = null;
        target.mViewPager = null;
        target.mDateTxt = null;
        target.mTempRangTxt = null;
        target.mAqiTxt = null;
        target.mNlDateTxt = null;
        target.mWeatherDescTxt = null;
        target.mHolidayWeatherTxt = null;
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
        target.mMagicIndicator = null;

        // Every anonymous listener captures the final target. Removing the listeners cuts the link
        // from these views back to the activity, and dropping the view references cuts the link
        // from this object to the views.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        subscribeView.setOnClickListener(null);
        subscribeView = null;
        holidayArrowLeftView.setOnClickListener(null);
        holidayArrowLeftView = null;
        holidayArrowRightView.setOnClickListener(null);
        holidayArrowRightView = null;
        climateSettingView.setOnClickListener(null);
        climateSettingView = null;
    }
}
