/*
 * Shows one day of a 15-day forecast for the current city. The screen has a horizontal date strip,
 * panels for temperature and sky, air quality, and wind, humidity, rain and UV bars, and a large
 * ad below them. onCreate binds the views, sets up the status bar and the scroll listener, then
 * loadWeatherData picks the day named by the "args_date" extra and fills every panel. Tapping
 * another date refills the panels through the same three update methods. The weathers field is
 * loaded once and shared by the date list, the air suggestion and the ad card. onResume reports a
 * page view and loads the ad again each time the screen returns.
 */
package cn.lannenia.weather.module.weather.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.baselib.ui.activity.BaseActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.advert.feed.WeatherBigAdView;
import cn.lannenia.weather.advert.model.bean.AdDexListBean;
import cn.lannenia.weather.common.widget.BarProgressView;
import cn.lannenia.weather.module.weather.component.adapter.WeatherDateAdapter;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherAqiBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.weather.statistics.ExposureTracker;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.support.FontLoader;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.BaseView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class Weather15dayDetailActivity extends BaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {
    /**
     * Created in setupDateList. It records the selected position and today's position, which
     * scrollToDate and the air-suggestion check rely on.
     */
    private WeatherDateAdapter dateAdapter;
    /**
     * Horizontal manager for the date strip. smoothScroller runs against it when a date is
     * selected.
     */
    private LinearLayoutManager layoutManager;
    @BindView(R.id.air_quality_layout)
    LinearLayout mAirQualityLayout;
    @BindView(R.id.air_quality_progress_cl)
    ConstraintLayout mAirQualityProgressCl;
    @BindView(R.id.air_quality_title)
    TextView mAirQualityTxt;
    @BindView(R.id.air_suggestion_txt)
    TextView mAirSuggestionTxt;
    @BindView(R.id.weather_comfortable_title)
    TextView mComfortDescTxt;
    @BindView(R.id.date_rv)
    RecyclerView mDateRv;
    @BindView(R.id.day_temp_txt)
    TextView mDayTempTxt;
    @BindView(R.id.humidity_bar)
    BarProgressView mHumidityBar;
    @BindView(R.id.humidity_text)
    TextView mHumidityText;
    @BindView(R.id.night_temp_txt)
    TextView mNightTempTxt;
    @BindView(R.id.observe_scroll_view)
    ObservableScrollView mObserveScrollView;
    @BindView(R.id.raining_probability)
    TextView mRainingProbability;
    @BindView(R.id.raining_probability_bar)
    BarProgressView mRainingProbabilityBar;
    @BindView(R.id.raining_probability_text)
    TextView mRainingProbabilityText;
    @BindView(R.id.toolbar_title_txt)
    TextView mTitleTxt;
    @BindView(R.id.today_aqi_layout)
    LinearLayout mTodayAqiLayout;
    @BindView(R.id.today_aqi_txt)
    TextView mTodayAqiTxt;
    @BindView(R.id.toolbar_layout)
    RelativeLayout mToolbarLayout;
    @BindView(R.id.uv_level_bar)
    BarProgressView mUvLevelBar;
    @BindView(R.id.uv_level_text)
    TextView mUvLevelText;
    @BindView(R.id.weather_ad_view)
    WeatherBigAdView mWeatherBigAdView;
    @BindView(R.id.weather_desc_txt)
    TextView mWeatherDescTxt;
    @BindView(R.id.weather_icon_img)
    ImageView mWeatherIconImg;
    @BindView(R.id.wind_direction_text)
    TextView mWindDirectionText;
    @BindView(R.id.wind_level_bar)
    BarProgressView mWindLevelBar;
    @BindView(R.id.wind_level_text)
    TextView mWindLevelText;
    /**
     * One scroller object serves every date selection; each use only changes its target position.
     */
    private RecyclerView.SmoothScroller smoothScroller;
    /**
     * The current city's forecast, read in loadWeatherData. bindAdCard does nothing while it is
     * null.
     */
    private WeathersBean weathers;

    /**
     * Stands in "--" for an empty or missing value, so a row never shows blank text.
     */
    private String formatOrDash(String str) {
        return StringUtils.isEmpty(str) ? "--" : str;
    }

    /**
     * Reports the ad view's exposure within the range from 0 to the screen height. Any exception
     * is logged and kept from reaching the delayed scroll callback that calls this method.
     */
    public void reportAdExposure() {
        try {
            ExposureTracker.dispatchExposure(this.mWeatherBigAdView, 0, DensityUtils.getInstance().getScreenHeight());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * The date string travels in the "args_date" extra, and loadWeatherData turns it into a
     * forecast index.
     */
    public static void start(Context context, String str) {
        Intent intent = new Intent(context, Weather15dayDetailActivity.class);
        intent.putExtra("args_date", str);
        context.startActivity(intent);
    }

    /**
     * Reads the current city key, gets that city's cached forecast, builds the date strip, selects
     * the requested day and fills the three panels for it.
     */
    private void loadWeatherData() {
        String cityKey = WeatherRepository.getCurrentCityKey();
        CityBean cityBean = CityManager.getInstance().findCity(cityKey);
        this.weathers = CityManager.getInstance().getWeathers(cityKey);
        // Without a cached forecast there is nothing to show, so the activity closes at once.
        if (this.weathers == null) {
            finish();
            return;
        }
        if (cityBean != null) {
            this.mTitleTxt.setText(cityBean.getCityTitle());
        }
        // The date list is built before the index check, so the strip appears even when the
        // requested date is not found.
        setupDateList(this.weathers.forecast15);
        Intent intent = getIntent();
        // With no intent, the index stays 0, the first forecast day.
        int i = 0;
        if (intent != null) {
            i = this.weathers.getDatePosition(intent.getStringExtra("args_date"));
        }
        // A date that is not found (negative position) or an index past the end leaves nothing
        // selected and the panels as the layout defines them.
        if (i < 0 || i >= this.weathers.forecast15.size()) {
            return;
        }
        // Today's position and the selection must both be set before updateAirQuality runs,
        // because that method shows the suggestion only when the two positions match.
        this.dateAdapter.setTodayPosition(this.weathers.getTodayPosition());
        scrollToDate(i);
        WeatherBean weatherBean = this.weathers.forecast15.get(i);
        updateWeatherOverview(weatherBean);
        updateAirQuality(weatherBean);
        updateDetailIndexes(weatherBean);
    }

    private void initViews() {
        StatusBarUtils.setTranslucentStatusBar(this);
        this.mToolbarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // When scrolling stops, the report waits 500 ms so the ad view is measured at its settled
        // position.
        this.mObserveScrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollStop() {
                // report the ad exposure once scrolling has settled
                Weather15dayDetailActivity.this.mWeatherBigAdView.postDelayed(() -> reportAdExposure(), 500L);
            }

            @Override
            public void onScrollChanged(int i) {
            }
        });
    }

    private void bindAdCard() {
        // The ad slot configuration is looked up by its key. With no configuration or no forecast,
        // no ad is loaded.
        AdDexListBean adConfig = AdConfigHelper.getAdConfig("weather_day15_detail");
        if (adConfig == null || this.weathers == null) {
            return;
        }
        this.mWeatherBigAdView.loadAd(this, this.weathers.indexes, adConfig, 2);
        this.mWeatherBigAdView.setTitleTextColor(R.color.color_333333);
    }

    /**
     * Runs the same steps as loadWeatherData, using the tapped position, so the selection, the
     * scroll and all three panels stay in step.
     */
    private void onDateItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        scrollToDate(i);
        WeatherBean item = this.dateAdapter.getItem(i);
        updateWeatherOverview(item);
        updateAirQuality(item);
        updateDetailIndexes(item);
    }

    /**
     * Marks the item as selected, then scrolls so the item before it lands at the start of the
     * strip, which keeps one earlier day in view. For example, selecting position 5 targets
     * position 4. Position 0 only changes the selection, because no earlier item exists.
     */
    private void scrollToDate(int i) {
        this.dateAdapter.setSelectedPosition(i);
        if (i >= 1) {
            this.smoothScroller.setTargetPosition(i - 1);
            this.layoutManager.startSmoothScroll(this.smoothScroller);
        }
    }

    /**
     * Hides the whole air block when the day has no AQI level name. Hides only the bar when aqi is
     * negative.
     */
    private void updateAirQuality(WeatherBean weatherBean) {
        if (weatherBean == null || StringUtils.isEmpty(weatherBean.aqi_level_name)) {
            this.mAirQualityLayout.setVisibility(View.GONE);
            return;
        }
        this.mAirQualityLayout.setVisibility(View.VISIBLE);
        this.mAirQualityTxt.setText(StringUtils.isEmpty(weatherBean.aqi_level_name) ? getString(R.string.weather_environment_status) : getString(R.string.weather_aqi_value, weatherBean.aqi_level_name));
        if (weatherBean.aqi < 0) {
            this.mAirQualityProgressCl.setVisibility(View.GONE);
            return;
        }
        this.mAirQualityProgressCl.setVisibility(View.VISIBLE);
        this.mTodayAqiTxt.setText(String.valueOf(weatherBean.aqi));
        // A reading of 500 maps to twice the percent base: aqi 125 gives 0.5, 250 gives 1.0, and
        // above that the bar is capped at the full width just below.
        float aqiRatio = (weatherBean.aqi / 500.0f) * 2.0f;
        // The percent width is capped at 1. The minimum-width test below uses the uncapped ratio.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mTodayAqiLayout.getLayoutParams();
        layoutParams.matchConstraintPercentWidth = Math.min(aqiRatio, 1.0f);
        // The screen width minus 50 dp approximates the bar's track. If the scaled width falls
        // below the common_len_72px dimension, that dimension becomes a fixed width so the number
        // still fits. For example, with a 930 px track, aqi 10 gives a ratio of 0.04, about 37 px.
        if (((int) ((ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 50.0f)) * aqiRatio)) < getResources().getDimensionPixelOffset(R.dimen.common_len_72px)) {
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.common_len_72px);
        } else {
            // MATCH_CONSTRAINT lets the percent width set above decide the bar's size.
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
        }
        // From a reading of 500 on, the number gets a right margin of half its own width.
        if (aqiRatio >= 2.0f) {
            ((LinearLayout.LayoutParams) this.mTodayAqiTxt.getLayoutParams()).rightMargin = this.mTodayAqiTxt.getWidth() / 2;
        }
        WeatherAqiBean weatherAqiBean = this.weathers.evn;
        // The city-wide suggestion is shown only when the selected item is today's item.
        if (weatherAqiBean != null && !StringUtils.isEmpty(weatherAqiBean.suggest) && this.dateAdapter.getSelectedPosition() == this.dateAdapter.getTodayPosition()) {
            this.mAirSuggestionTxt.setVisibility(View.VISIBLE);
            this.mAirSuggestionTxt.setText(this.weathers.evn.suggest);
            return;
        }
        this.mAirSuggestionTxt.setVisibility(View.GONE);
    }

    /**
     * Fills the indexes panel: comfort title, wind, humidity, rain and UV. A null day leaves the
     * panel unchanged.
     */
    private void updateDetailIndexes(WeatherBean weatherBean) {
        if (weatherBean == null) {
            return;
        }
        this.mComfortDescTxt.setText(StringUtils.isEmpty(weatherBean.comfort_level) ? getString(R.string.weather_comfortable) : getString(R.string.weather_comfortable_level, weatherBean.comfort_level));
        this.mWindDirectionText.setText(weatherBean.day.wd);
        this.mWindLevelText.setText(weatherBean.day.wp);
        this.mWindLevelBar.setMax(weatherBean.wp_max);
        // The wind-power text has its unit suffix removed to give an integer, which is drawn
        // against the day's wp_max.
        this.mWindLevelBar.setProgress(StringUtils.parseIntWithoutSuffix(weatherBean.day.wp, "级"));
        this.mHumidityText.setText(formatOrDash(weatherBean.humidity));
        this.mHumidityBar.setMax(100);
        this.mHumidityBar.setProgress(StringUtils.parseIntWithoutSuffix(weatherBean.humidity, "%"));
        this.mRainingProbabilityBar.setMax(100);
        this.mRainingProbability.setVisibility(View.VISIBLE);
        this.mRainingProbabilityText.setVisibility(View.VISIBLE);
        this.mRainingProbabilityBar.setVisibility(View.VISIBLE);
        // The rain row uses intensity in mm first and falls back to the probability percent. When
        // neither is set, it hides its label, value and bar.
        if (!StringUtils.isEmpty(weatherBean.rainIntensity)) {
            this.mRainingProbability.setText(getString(R.string.weather_raining_capacity));
            this.mRainingProbabilityText.setText(formatOrDash(weatherBean.rainIntensity));
            float rainIntensity = StringUtils.parseFloatWithoutSuffix(weatherBean.rainIntensity, "mm");
            // Any amount above 0 and below 1 mm is raised to 1, so light rain still draws a bar
            // segment. For example, 0.3 mm is drawn as 1 on the 0–100 scale set above.
            if (rainIntensity > 0.0f && rainIntensity < 1.0f) {
                rainIntensity = 1.0f;
            }
            this.mRainingProbabilityBar.setProgress(rainIntensity);
        } else if (!StringUtils.isEmpty(weatherBean.precipitation)) {
            this.mRainingProbability.setText(getString(R.string.weather_raining_probability));
            this.mRainingProbabilityText.setText(formatOrDash(weatherBean.precipitation));
            this.mRainingProbabilityBar.setProgress(StringUtils.parseIntWithoutSuffix(weatherBean.precipitation, "%"));
        } else {
            this.mRainingProbability.setVisibility(View.GONE);
            this.mRainingProbabilityText.setVisibility(View.GONE);
            this.mRainingProbabilityBar.setVisibility(View.GONE);
        }
        this.mUvLevelText.setText(formatOrDash(weatherBean.uv_level));
        // The UV bar uses the day's own maximum instead of a fixed 100.
        this.mUvLevelBar.setMax(weatherBean.uv_index_max);
        this.mUvLevelBar.setProgress(weatherBean.uv_index);
    }

    private void setupDateList(List<WeatherBean> list) {
        // A new adapter over the forecast list. Only loadWeatherData calls this method, so the
        // activity builds it once.
        this.dateAdapter = new WeatherDateAdapter(list);
        this.dateAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onDateItemClick(baseQuickAdapter, view, i));
        // Orientation 0 is horizontal, and false keeps the layout order unreversed.
        this.layoutManager = new LinearLayoutManager(this, 0, false);
        this.smoothScroller = new LinearSmoothScroller(this) {
            @Override // android.support.v7.widget.LinearSmoothScroller
            protected int calculateTimeForScrolling(int i) {
                // Triples the default scroll time for each distance, which slows the scroll
                // animation.
                return super.calculateTimeForScrolling(i) * 3;
            }

            @Override // android.support.v7.widget.LinearSmoothScroller
            protected int getHorizontalSnapPreference() {
                // -1 snaps the target item to the start edge of the strip.
                return -1;
            }
        };
        this.mDateRv.setLayoutManager(this.layoutManager);
        this.mDateRv.setAdapter(this.dateAdapter);
    }

    private void updateWeatherOverview(WeatherBean weatherBean) {
        if (weatherBean == null) {
            return;
        }
        // Selects the day or night variant, and both the icon type and the icon description follow
        // that choice.
        boolean checkIsDateOrNight = WeathersBean.checkIsDateOrNight(weatherBean);
        this.mDayTempTxt.setText(getString(R.string.common_wen_du, Integer.valueOf(weatherBean.high)));
        this.mNightTempTxt.setText(getString(R.string.common_wen_du, Integer.valueOf(weatherBean.low)));
        this.mDayTempTxt.setTypeface(FontLoader.loadDinFont(this));
        this.mNightTempTxt.setTypeface(FontLoader.loadDinFont(this));
        this.mWeatherIconImg.setImageResource(WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(weatherBean.getWeatherType(checkIsDateOrNight),
                weatherBean.getWeatherDesc(checkIsDateOrNight), checkIsDateOrNight)]);
        // When day and night weather differ, the text joins the two with a separator character;
        // otherwise it shows the day weather alone.
        if (!StringUtils.isEqual(weatherBean.getDayWeather(), weatherBean.getNightWeather())) {
            this.mWeatherDescTxt.setText(weatherBean.getDayWeather() + "转" + weatherBean.getNightWeather());
        } else {
            this.mWeatherDescTxt.setText(weatherBean.getDayWeather());
        }
    }

    @Override // cn.ralvitor.baselib.ui.activity.BaseActivity
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override // cn.ralvitor.baselib.ui.activity.BaseActivity
    protected Class<BaseView> getModelClass() {
        return BaseView.class;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_weather_15day_detail);
        ButterKnife.bind(this);
        initViews();
        loadWeatherData();
    }

    /**
     * Back button handler, wired by the binding class through a debouncing listener.
     */
    @OnClick({R.id.toolbar_back_img})
    public void onClick() {
        finishIfAlive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the page view is reported each time and the ad card is
        // reloaded.
        EventReporter.reportPageViewStart(this, -112L, 2);
        bindAdCard();
    }
}
