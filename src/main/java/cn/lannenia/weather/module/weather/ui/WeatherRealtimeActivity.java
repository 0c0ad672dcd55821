/*
 * Shows the current observed weather for the current city and fades in a toolbar as the page
 * scrolls. onCreate inflates the layout, binds the view fields, then initViews sets up the
 * translucent status bar, the margins, the scroll listener and the ad, and bindWeatherData fills
 * the views from the WeathersBean that CityManager holds for the city key from WeatherRepository.
 * Scroll events flow through updateToolbarAlpha into updateToolbarStyle, which share the
 * scrollThreshold, atTop and titleDark fields. Ad exposure is reported once after the ad loads and
 * again each time scrolling stops.
 */
package cn.lannenia.weather.module.weather.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.advert.feed.WeatherAdIndexView;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.common.utils.ColorUtils;
import cn.lannenia.weather.module.weather.component.widget.WeatherHourView;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherObserveBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.weather.statistics.ExposureTracker;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.BaseView;

/**
 * Description: 实况信息
 */
public class WeatherRealtimeActivity extends AppBaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {
    @BindView(R.id.toolbar_layout)
    View mToolbarLayout;
    @BindView(R.id.toolbar_title_txt)
    TextView mToolbarTitleTxt;
    @BindView(R.id.toolbar_back_img)
    ImageView mBackImg;
    @BindView(R.id.weather_info_layout)
    View mWeatherInfoLayout;
    @BindView(R.id.scroll_view)
    ObservableScrollView mScrollView;
    @BindView(R.id.weather_body_temp_txt)
    TextView mWeatherBodyTempTxt;
    @BindView(R.id.weather_temp_txt)
    TextView mWeatherTempTxt;
    @BindView(R.id.weather_type_txt)
    TextView mWeatherTypeTxt;
    @BindView(R.id.weather_icon_img)
    ImageView mWeatherTypeImg;
    //内容布局
    @BindView(R.id.wind_level_txt)
    TextView mWindLevelTxt;
    @BindView(R.id.wind_direction_txt)
    TextView mWindDirectionTxt;
    @BindView(R.id.humidity_txt)
    TextView mHumidityTxt;
    @BindView(R.id.air_quality_txt)
    TextView mAirQualityTxt;
    @BindView(R.id.uv_txt)
    TextView mUvTxt;
    @BindView(R.id.air_pressure_txt)
    TextView mAirPressureTxt;
    @BindView(R.id.visibility_txt)
    TextView mVisibilityTxt;
    @BindView(R.id.body_temp_txt)
    TextView mBodyTempTxt;
    @BindView(R.id.cloud_txt)
    TextView mCloudTxt;
    @BindView(R.id.weather_day_hour_layout)
    ConstraintLayout mWeatherDayHourLayout;
    @BindView(R.id.weather_hour_view)
    WeatherHourView mWeatherHourView;
    @BindView(R.id.weather_day_sunset_txt)
    TextView mWeatherSunSetTxt;
    @BindView(R.id.weather_day_sunrise_txt)
    TextView mWeatherSunriseTxt;
    @BindView(R.id.weather_ad_view)
    WeatherAdIndexView mWeatherAdIndexView;//信息流广告

    /**
     * Stays 0 until updateScrollThreshold runs after layout, and while it is 0 updateToolbarAlpha
     * does nothing, which also keeps it from dividing by zero.
     */
    private int scrollThreshold;//滚动距离
    /**
     * Written by updateToolbarAlpha and read by updateToolbarStyle to pick the light or dark
     * toolbar style.
     */
    private boolean atTop = true;//滚动距离是否小于阈值的一半
    /**
     * Tracks the style now applied, so updateToolbarStyle only swaps icons and colors when the
     * style actually changes, not on every scroll event.
     */
    private boolean titleDark = false;//标题是否是深色，如果不是深色就是浅色

    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    /**
     * 刷新工具条的透明度跟状态栏颜色
     *
     * @param dy 滚动距离
     */
    private void updateToolbarAlpha(int dy) {
        if (scrollThreshold > 0) {
            // Integer alpha capped at 255, e.g. threshold 2000 and dy 1200 gives 255*1200/2000 =
            // 153, while dy 2500 gives 318, clamped to 255.
            int alpha = Math.min((255 * dy / scrollThreshold), 255);
            // Below half the threshold the background alpha is left alone here, so the toolbar
            // jumps from transparent to about half opacity (dy 1000 of 2000 gives alpha 127) once
            // the midpoint is crossed.
            if (dy < 0.5f * scrollThreshold) {
                atTop = true;
            } else {
                // mutate() gives this view its own drawable state, so the alpha change does not
                // spread to other views sharing the same background drawable.
                mToolbarLayout.getBackground().mutate().setAlpha(alpha);
                StatusBarUtils.setStatusBarColor(this, ColorUtils.adjustAlpha(Color.WHITE, alpha), true);
                atTop = false;
            }
            // Runs on every scroll event; the titleDark checks inside make repeated calls cheap.
            updateToolbarStyle();
        }
    }

    /**
     * Applies the light style (transparent background, white back icon and title) when back near
     * the top, and the dark style otherwise, acting only when atTop and titleDark disagree.
     */
    private void updateToolbarStyle() {
        if (atTop) {
            if (titleDark) {
                titleDark = false;
                // Needed because the below-half branch of updateToolbarAlpha never lowers the
                // alpha itself.
                mToolbarLayout.getBackground().mutate().setAlpha(0);
                mBackImg.setImageResource(R.drawable.icon_white_back);
                mToolbarTitleTxt.setTextColor(ContextCompat.getColor(this, R.color.color_white));
                StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_transparent), false);
            }
        } else {
            // Leaves the background alpha to updateToolbarAlpha, which already set it before
            // calling here.
            if (!titleDark) {
                titleDark = true;
                mToolbarTitleTxt.setTextColor(ContextCompat.getColor(this, R.color.color_222222));
                mBackImg.setImageResource(R.drawable.icon_back_black);
            }
        }
    }

    /**
     * Ad-free users get the view hidden and no exposure report; everyone else gets the ad config
     * for the "weather_observe_popup" key, followed by an exposure report.
     */
    private void loadWeatherAd() {
        if (CityManager.getInstance().isAdFreeUser()) {//不显示广告
            mWeatherAdIndexView.setVisibility(View.GONE);
            return;
        }
        mWeatherAdIndexView.setNeedRefreshLoadAd(true);
        mWeatherAdIndexView.setNeedSetMargin(false);
        mWeatherAdIndexView.onAdListReceived(AdConfigHelper.getAdConfig("weather_observe_popup"), null, true);
        reportAdExposure();
    }

    private void initViews() {
        // With a translucent status bar the content draws under it, so the toolbar is pushed down
        // by the status bar height and the info block by a further 65dp; the casts require those
        // parents to be a FrameLayout and a LinearLayout.
        StatusBarUtils.setTranslucentStatusBar(this);
        //设置状态栏高度
        ((FrameLayout.LayoutParams) mToolbarLayout.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(this);
        ((LinearLayout.LayoutParams) mWeatherInfoLayout.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 65);

        // Posted so it runs after layout, when the scroll view and toolbar heights are known.
        mScrollView.post(this::updateScrollThreshold);

        // Starts fully transparent to match the initial atTop = true and titleDark = false state.
        mToolbarLayout.getBackground().mutate().setAlpha(0);
        mScrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int dy) {
                updateToolbarAlpha(dy);
            }

            @Override
            public void onScrollStop() {
                reportAdExposure();
            }
        });
        // Runs after the listener is set, and its own exposure report covers the first screen
        // before any scroll stop.
        loadWeatherAd();
    }

    /**
     * The binding class routes back button clicks here, and the base class handles them.
     */
    @OnClick(R.id.toolbar_back_img)
    @Override
    public void onBackImgClick() {
        super.onBackImgClick();
    }

    /**
     * Reads the cached weather for the current city. With no data it finishes the activity;
     * otherwise observed fields are set only when observe is present, while air quality and the
     * hourly section are always set.
     */
    private void bindWeatherData() {
        String cityKey = WeatherRepository.getCurrentCityKey();
        WeathersBean weathersBean = CityManager.getInstance().getWeathers(cityKey);
        if (weathersBean == null) {
            // Returns at once, so no view is filled for a city without cached weather.
            finish();
            return;
        }
        WeatherObserveBean weatherObserveBean = weathersBean.observe;
        if (weatherObserveBean != null) {
            // The day or night flag picks which variant of the weather icon to show.
            boolean checkIsDateOrNight = WeathersBean.checkIsDateOrNight(weathersBean.getTodayWeather());
            mWeatherTempTxt.setText(getString(R.string.weather_temp_str, String.valueOf(weathersBean.observe.temp)));
            mWeatherTypeTxt.setText(weathersBean.observe.wthr);
            // getWeatherIconIdPosition turns the type, text and day flag into an index into the
            // WeatherIcon table.
            mWeatherTypeImg.setImageResource(WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(weathersBean.observe.type, weathersBean.observe.wthr, checkIsDateOrNight)]);

            // tigan is passed straight into one format string and via String.valueOf into the
            // other.
            mWeatherBodyTempTxt.setText(getString(R.string.weather_body_temp, weatherObserveBean.tigan));
            mBodyTempTxt.setText(getString(R.string.weather_temp_str, String.valueOf(weatherObserveBean.tigan)));
            mWindLevelTxt.setText(StringUtils.nullToEmpty(weatherObserveBean.wp));
            mHumidityTxt.setText(StringUtils.nullToEmpty(weatherObserveBean.shidu));
            mUvTxt.setText(getString(R.string.weather_uv_str, StringUtils.nullToEmpty(weatherObserveBean.uv_level), weatherObserveBean.uv_index,
                    weatherObserveBean.uv_index_max));
            mAirPressureTxt.setText(StringUtils.nullToEmpty(weatherObserveBean.pressure));
            mVisibilityTxt.setText(StringUtils.nullToEmpty(weatherObserveBean.visibility));
            mWindDirectionTxt.setText(StringUtils.nullToEmpty(weatherObserveBean.wd));
            mCloudTxt.setText(StringUtils.nullToEmpty(weatherObserveBean.cloud));
        }
        // Falls back to "--" when there is no environment data or aqi is empty; a null level name
        // with aqi "56" gives just "56".
        String aqiStr = "--";
        if (weathersBean.evn != null && !StringUtils.isEmpty(weathersBean.evn.aqi)) {//空气质量
            aqiStr = StringUtils.nullToEmpty(weathersBean.evn.aqi_level_full_name) + weathersBean.evn.aqi;
        }
        mAirQualityTxt.setText(aqiStr);
        bindHourlyForecast(weathersBean);
    }

    /**
     * Twice the visible scroll height, e.g. height 1800 and navigation bar 120 gives 3360. If the
     * view has not been laid out (height 0 gives -240), it falls back to twice the toolbar height.
     */
    private void updateScrollThreshold() {
        scrollThreshold = 2 * (mScrollView.getHeight() - ScreenUtils.getNavigationBarHeight(this));
        if (scrollThreshold <= 0) {
            scrollThreshold = 2 * mToolbarLayout.getHeight();
        }
    }

    /**
     * Hides the whole hourly section when there is no hourly history. Sunrise and sunset are set
     * only when today's weather exists, otherwise the layout's own text stays.
     */
    private void bindHourlyForecast(WeathersBean weathersBean) {
        if (weathersBean == null || weathersBean.hourfc_history == null || weathersBean.hourfc_history.isEmpty()) {
            mWeatherDayHourLayout.setVisibility(View.GONE);
            return;
        }
        mWeatherHourView.setWeatherHourData(weathersBean);
        mWeatherDayHourLayout.setVisibility(View.VISIBLE);

        WeatherBean weatherBean = weathersBean.getTodayWeather();
        if (weatherBean != null) {
            mWeatherSunriseTxt.setText(weatherBean.sunrise);
            mWeatherSunSetTxt.setText(weatherBean.sunset);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_realtime);
        // Binding must follow setContentView and come before initViews and bindWeatherData, which
        // both use the bound fields.
        ButterKnife.bind(this);
        initViews();
        bindWeatherData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page view each time the activity returns to the foreground.
        EventReporter.reportPageViewStart(this, -1L, 12);
    }

    /**
     * Checks ad exposure over the scroll view between 0 and the screen height; any exception is
     * only logged, so a tracking failure cannot crash the scroll callback or the ad load.
     */
    public void reportAdExposure() {
        try {
            ExposureTracker.dispatchExposure(mScrollView, 0, DensityUtils.getInstance().getScreenHeight());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
