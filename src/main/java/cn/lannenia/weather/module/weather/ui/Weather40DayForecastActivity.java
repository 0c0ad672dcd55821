/*
 * Shows a 40-day weather calendar for the current city, with a detail header for one chosen day, a
 * holiday-weather card strip, a climate-change list, two ad slots and a subscribe toggle, under a
 * toolbar that fades in as the page scrolls. onCreate binds the views, registers on RxBus and
 * calls loadWeatherData, which reads the cached weathers for the current city key, fills the
 * title, the day header and the trend tips, hands the forecast to the presenter and, on first
 * load, asks it for fresh data. The ClimateWeatherView callbacks (showWeatherCalendar,
 * showFutureForecast, showFutureForecastDetail, showClimateConfig) then fill the pager, the
 * sections and the stored climate config. Bus events either re-render from the cache or request
 * the forecast again. Scroll callbacks drive the toolbar style, lazy ad loading and exposure
 * reporting.
 */
package cn.lannenia.weather.module.weather.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.baselib.ui.activity.BaseActivity;
import cn.ralvitor.cache.CacheClient;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.rxbus.RxBus;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.advert.feed.WeatherAdForecastView;
import cn.lannenia.weather.common.utils.ColorUtils;
import cn.lannenia.weather.common.utils.LunarDateUtils;
import cn.lannenia.weather.common.widget.WeViewPager;
import cn.lannenia.weather.module.main.component.dialog.NotificationPermissionDialog;
import cn.lannenia.weather.module.weather.component.adapter.ClimateChangeAdapter;
import cn.lannenia.weather.module.weather.component.adapter.HolidaySectionAdapter;
import cn.lannenia.weather.module.weather.component.adapter.Weather40DayAdapter;
import cn.lannenia.weather.module.weather.component.widget.CircleIndicator;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.ClimateConfigBean;
import cn.lannenia.weather.module.weather.model.bean.ForecastFutureBean;
import cn.lannenia.weather.module.weather.model.bean.ForecastItemBean;
import cn.lannenia.weather.module.weather.model.bean.ForecastSectionBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherForecastBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.weather.push.PushNotifier;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.weather.statistics.ExposureTracker;
import cn.lannenia.weather.statistics.WeAdLinearLayout;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.weather.module.weather.component.adapter.ViewListPagerAdapter;
import cn.lannenia.wlweather.annotation.EventSubscribe;
import cn.lannenia.wlweather.event.ClimateConfigEvent;
import cn.lannenia.wlweather.weatherevent.WeatherUpdatedEvent;
import cn.lannenia.wlweather.ninenine.LunarCalendar;
import cn.lannenia.wlweather.citymanage.WeatherCalendarPresenter;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.ClimateWeatherView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 功能：气候月历页面
 */
public class Weather40DayForecastActivity extends BaseActivity<WeatherCalendarPresenter, ClimateWeatherView>
        implements ClimateWeatherView {
    /**
     * The fields below are injected by ButterKnife.bind in onCreate, so they are null before that
     * call, and each id must exist in activity_weather_40day_forecast.
     */
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewPager)
    WeViewPager mViewPager;
    @BindView(R.id.date_txt)
    TextView mDateTxt;
    @BindView(R.id.nl_date_txt)
    TextView mNlDateTxt;
    @BindView(R.id.toolbar_title_txt)
    TextView mToolbarTitleTxt;
    @BindView(R.id.toolbar_back_img)
    ImageView mBackImg;
    @BindView(R.id.weather_desc_txt)
    TextView mWeatherDescTxt;
    @BindView(R.id.temp_rang_txt)
    TextView mTempRangTxt;
    @BindView(R.id.aqi_txt)
    TextView mAqiTxt;
    @BindView(R.id.holiday_arrow_left_img)
    ImageView mHolidayArrowLifeImg;
    @BindView(R.id.holiday_date_txt)
    TextView mHolidayDateTxt;
    @BindView(R.id.holiday_diff_txt)
    TextView mHolidayDiffTxt;
    @BindView(R.id.holiday_arrow_right_img)
    ImageView mHolidayArrowRightImg;
    @BindView(R.id.scroll_view)
    ObservableScrollView mScrollView;
    @BindView(R.id.toolbar_layout)
    RelativeLayout mToolbarLayout;
    @BindView(R.id.holiday_rv)
    RecyclerView mHolidayRv;
    @BindView(R.id.holiday_weather_layout)
    WeAdLinearLayout mHolidayWeatherLayout;
    @BindView(R.id.holiday_weather_txt)
    TextView mHolidayWeatherTxt;
    @BindView(R.id.climate_change_layout)
    WeAdLinearLayout mClimateChangeLayout;
    @BindView(R.id.climate_title_txt)
    TextView mClimateTitleTxt;
    @BindView(R.id.climate_change_rv)
    RecyclerView mClimateChangeRv;
    @BindView(R.id.forecast_trend_txt)
    TextView mForecastTrendTxt;
    @BindView(R.id.weather_holiday_ad_view)
    WeatherAdForecastView mWeatherHolidayAdView;
    @BindView(R.id.weather_climate_ad_view)
    WeatherAdForecastView mWeatherClimateAdView;
    /**
     * Its text, color and background follow isSubscribed, and only toggleSubscribe changes them.
     */
    @BindView(R.id.subscribe_weather_txt)
    TextView nSubscribeWeatherTxt;

    /**
     * Set only when showFutureForecastDetail receives non-empty sections, and rebuilt on each such
     * call; it stays null until then.
     */
    private HolidaySectionAdapter holidayAdapter;
    /**
     * Index of the holiday card shown in mHolidayRv. The arrow handlers keep it between 0 and
     * itemCount - 1, and it is reset to 0 whenever a new adapter is set.
     */
    private int holidayIndex;
    /**
     * Pixel offset passed to both ad views' loadAdOnScroll, read once from the common_len_92px
     * dimension.
     */
    private int adScrollOffset;

    /**
     * Adapters for the two pager pages. Clicking a day in one clears the selection in the other
     * with -1, so at most one day is highlighted across both pages.
     */
    private Weather40DayAdapter currentMonthAdapter;
    private Weather40DayAdapter nextMonthAdapter;

    /**
     * Last config delivered to showClimateConfig; while it is null, the climate setting click does
     * nothing.
     */
    private ClimateConfigBean climateConfig;
    /**
     * Scroll distance at which the toolbar becomes fully opaque. It stays 0 until
     * calcScrollThreshold runs after layout, and updateToolbarAlpha ignores scrolls while it is 0.
     */
    private int scrollThreshold;
    /**
     * isToolbarTransparent is the wanted state and isToolbarDarkIcons the style already applied.
     * updateToolbarStyle only touches views when the two disagree, so repeated scroll events do
     * not reset the same resources.
     */
    private boolean isToolbarTransparent = true;
    private boolean isToolbarDarkIcons = false;

    /**
     * Refreshed on every loadWeatherData call. It is used to request data after a config event and
     * as the key in the cached subscription map.
     */
    private String cityKey;
    /**
     * Starts false on each creation of the activity; only toggleSubscribe flips it.
     */
    private boolean isSubscribed;

    /**
     * Starts the screen without extras; the city is taken from WeatherRepository's current city
     * key.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, Weather40DayForecastActivity.class));
    }

    @Override
    protected Class<WeatherCalendarPresenter> getPresenterClass() {
        return WeatherCalendarPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_40day_forecast);
        ButterKnife.bind(this);
        RxBus.getInstance().register(this);

        initScrollView();
        loadWeatherData(true);
    }

    /**
     * With a translucent status bar the content draws beneath it. The toolbar is therefore pushed
     * down by the status bar height, and the trend text by that height plus the common_len_96px
     * dimension so it sits below the toolbar.
     */
    private void initScrollView() {
        StatusBarUtils.setTranslucentStatusBar(this);
        ConstraintLayout.LayoutParams climateParams = (ConstraintLayout.LayoutParams) this.mForecastTrendTxt.getLayoutParams();
        FrameLayout.LayoutParams toolbarParams = (FrameLayout.LayoutParams) this.mToolbarLayout.getLayoutParams();
        toolbarParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        climateParams.topMargin = ScreenUtils.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.common_len_96px);

        adScrollOffset = getResources().getDimensionPixelSize(R.dimen.common_len_92px);

        // Posted so the threshold is computed after layout; before layout the scroll view's height
        // is still 0.
        mScrollView.post(() -> calcScrollThreshold());

        // mutate keeps this alpha change from leaking into other drawables that share the same
        // constant state. The toolbar background starts fully transparent.
        mToolbarLayout.getBackground().mutate().setAlpha(0);
        // On every scroll change the toolbar style is updated, and each ad view gets its top and
        // height to decide whether to load. Exposure is reported only when scrolling stops.
        mScrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                updateToolbarAlpha(scrollY);
                mWeatherHolidayAdView.loadAdOnScroll(Weather40DayForecastActivity.this, scrollY,
                        mWeatherHolidayAdView.getTop(), mWeatherHolidayAdView.getMeasuredHeight(), adScrollOffset);
                mWeatherClimateAdView.loadAdOnScroll(Weather40DayForecastActivity.this, scrollY,
                        mWeatherClimateAdView.getTop(), mWeatherClimateAdView.getMeasuredHeight(), adScrollOffset);
            }

            @Override
            public void onScrollStop() {
                Weather40DayForecastActivity.this.reportScrollExposure();
            }
        });
    }

    /**
     * Creates one dot per pager page; ViewPagerHelper.bind keeps the selected dot in step with
     * page changes.
     */
    private void setupMagicIndicator(int count) {
        CircleIndicator indicator = new CircleIndicator(this);
        indicator.setCircleCount(count);
        indicator.setRadius(getResources().getDimensionPixelSize(R.dimen.common_len_6px));
        indicator.setCircleSpacing(getResources().getDimensionPixelSize(R.dimen.common_len_10px));
        indicator.setCircleColor(ContextCompat.getColor(this, R.color.color_D8D8D8));
        indicator.setCircleSelectColor(ContextCompat.getColor(this, R.color.color_333333));
        mMagicIndicator.setNavigator(indicator);

        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Threshold is twice the scroll view height minus the navigation bar. Example: height 1920 and
     * nav bar 120 give 1800, so the threshold is 3600. If the result is not positive, twice the
     * toolbar height is used instead.
     */
    private void calcScrollThreshold() {
        int height = mScrollView.getHeight() - ScreenUtils.getNavigationBarHeight(this);
        scrollThreshold = height * 2;
        if (scrollThreshold <= 0) {
            scrollThreshold = mToolbarLayout.getHeight() * 2;
        }
    }

    /**
     * Alpha grows linearly as scrollY * 255 / scrollThreshold, capped at 255. Below half the
     * threshold the toolbar stays transparent. Example with a threshold of 3600: at scrollY 1799
     * it is still clear, and at 1800 the background and status bar switch to alpha 127 (459000 /
     * 3600 = 127.5, truncated).
     */
    private void updateToolbarAlpha(int scrollY) {
        if (scrollThreshold > 0) {
            int alpha = Math.min(scrollY * 255 / scrollThreshold, 255);
            if (scrollY < scrollThreshold * 0.5f) {
                isToolbarTransparent = true;
                updateToolbarStyle();
            } else {
                isToolbarTransparent = false;
                mToolbarLayout.getBackground().mutate().setAlpha(alpha);
                StatusBarUtils.setStatusBarColor(this, ColorUtils.adjustAlpha(Color.WHITE, alpha), true);
                updateToolbarStyle();
            }
        }
    }

    /**
     * Going transparent restores the clear background, white back icon and title, and a
     * transparent status bar. Going opaque switches the title and back icon to dark. Each branch
     * runs once per change of state because of the flag checks.
     */
    private void updateToolbarStyle() {
        if (isToolbarTransparent) {
            if (isToolbarDarkIcons) {
                isToolbarDarkIcons = false;
                mToolbarLayout.getBackground().mutate().setAlpha(0);
                mBackImg.setImageResource(R.drawable.icon_white_back);
                mToolbarTitleTxt.setTextColor(ContextCompat.getColor(this, R.color.color_white));
                StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_transparent), false);
            }
        } else if (!isToolbarDarkIcons) {
            isToolbarDarkIcons = true;
            mToolbarTitleTxt.setTextColor(ContextCompat.getColor(this, R.color.color_222222));
            mBackImg.setImageResource(R.drawable.icon_back_black);
        }
    }

    /**
     * If no weathers are cached for the current city key, the screen closes before touching any
     * view. Otherwise the title, the presenter's chosen day and the tips are shown, and the
     * presenter receives the forecast to build the calendar.
     */
    private void loadWeatherData(boolean isAutoRefresh) {
        cityKey = WeatherRepository.getCurrentCityKey();

        WeathersBean bean = CityManager.getInstance().getWeathers(cityKey);
        if (bean == null) {
            finish();
            return;
        }
        CityBean city = CityManager.getInstance().findCity(cityKey);
        WeatherForecastBean weatherForecastBean = bean.forecast40_v2;
        showCityTitle(city);

        if (weatherForecastBean != null) {
            showFixed40Day(weatherForecastBean);
            if (!StringUtils.isEmpty(weatherForecastBean.tips)) {
                mForecastTrendTxt.setText(weatherForecastBean.tips);
                mForecastTrendTxt.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the text's space in the layout, unlike GONE.
                mForecastTrendTxt.setVisibility(View.INVISIBLE);
            }
            presenter.initWeatherCalendarData(weatherForecastBean);
        }

        // Only the first load requests new data. A WeatherUpdatedEvent calls this with false, so
        // it re-renders from the cache without issuing another request.
        if (isAutoRefresh) {
            presenter.getForecastWeatherData(city.cityKey);
        }
    }

    /**
     * Builds two pages, the current month and then the next month. A new pager adapter and
     * indicator are created on each call, so repeated calls replace the old pages.
     */
    @Override
    public void showWeatherCalendar(List<WeatherBean> monthWeatherBeans, List<WeatherBean> nextMonthWeatherBeans) {
        List<View> calendarViews = new ArrayList<>();
        calendarViews.add(createCurrentMonthView(monthWeatherBeans));
        calendarViews.add(createNextMonthView(nextMonthWeatherBeans));

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(calendarViews);
        mViewPager.setAdapter(adapter);
        setupMagicIndicator(calendarViews.size());
    }

    /**
     * Grid of 7 columns, one per weekday. The loop finds the entry whose date equals today in
     * yyyyMMdd and passes that index to the adapter; for example, if today is the fourth entry,
     * the index is 3. If no entry matches, 0 is passed.
     */
    private View createCurrentMonthView(List<WeatherBean> monthWeatherBeans) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_weather_forecast_calendar, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        int position = 0;
        for (int i = 0; i < monthWeatherBeans.size(); i++) {
            WeatherBean bean = monthWeatherBeans.get(i);
            String currentData = DateUtils.formatCurrentTime("yyyyMMdd");
            if (StringUtils.isEqual(currentData, bean.date)) {
                position = i;
                break;
            }
        }
        currentMonthAdapter = new Weather40DayAdapter(monthWeatherBeans, position);
        currentMonthAdapter.setOnItemClickListener((adapter, view1, position1) -> onCurrentMonthItemClick(adapter, view1, position1));
        recyclerView.setAdapter(currentMonthAdapter);
        return view;
    }

    /**
     * Same grid as the current month, but no today index is looked up; the one-argument adapter
     * constructor is used.
     */
    private View createNextMonthView(List<WeatherBean> nextMonthWeatherBeans) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_weather_forecast_calendar, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        nextMonthAdapter = new Weather40DayAdapter(nextMonthWeatherBeans);
        nextMonthAdapter.setOnItemClickListener((adapter, view1, position1) -> onNextMonthItemClick(adapter, view1, position1));
        recyclerView.setAdapter(nextMonthAdapter);
        return view;
    }

    /**
     * Only entries with day data react to a click. The detail header is updated, this page's
     * selection is set, and the next month's selection is cleared.
     */
    private void onCurrentMonthItemClick(BaseQuickAdapter adapter, View view, int position) {
        WeatherBean item = currentMonthAdapter.getItem(position);
        if (item != null && item.day != null) {
            showDayWeather(item);
            currentMonthAdapter.setSelectedPosition(position);
            nextMonthAdapter.setSelectedPosition(-1);
        }
    }

    /**
     * Mirror of the current-month handler: it selects here and clears the current month's
     * selection.
     */
    private void onNextMonthItemClick(BaseQuickAdapter adapter, View view, int position) {
        WeatherBean item = nextMonthAdapter.getItem(position);
        if (item != null && item.day != null) {
            showDayWeather(item);
            currentMonthAdapter.setSelectedPosition(-1);
            nextMonthAdapter.setSelectedPosition(position);
        }
    }

    /**
     * Shows the climate-change section only for non-empty sections. A blank heading keeps the
     * existing title text. The ad under it uses the "weather_holiday_below" config and is reset
     * before it tries to load. With no sections, both the section and its ad are hidden.
     */
    @Override
    public void showFutureForecast(ForecastFutureBean bean) {
        if (bean != null && bean.sections != null && !bean.sections.isEmpty()) {
            mClimateChangeLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(bean.heading)) {
                mClimateTitleTxt.setText(bean.heading);
            }
            ClimateChangeAdapter adapter = new ClimateChangeAdapter(bean.sections);
            // The lambda captures the typed ClimateChangeAdapter so the handler can read a
            // ForecastSectionBean directly.
            adapter.setOnItemClickListener((adapter1, view, position) -> onClimateItemClick(adapter, adapter1, view, position));
            mClimateChangeRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mClimateChangeRv.setLayoutManager(new LinearLayoutManager(this));
            mClimateChangeRv.setAdapter(adapter);

            mWeatherClimateAdView.setAdIndex(AdConfigHelper.getAdConfig("weather_holiday_below"));
            mWeatherClimateAdView.resetAdRequest();
            mWeatherClimateAdView.loadAdIfVisible(this);
        } else {
            mClimateChangeLayout.setVisibility(View.GONE);
            mWeatherClimateAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the climate detail screen only when the section has at least one item, then reports
     * the click with the section name.
     */
    private void onClimateItemClick(ClimateChangeAdapter adapter,
                                    BaseQuickAdapter adapter1, View view, int position) {
        ForecastSectionBean item = adapter.getItem(position);
        if (item != null && item.items != null && !item.items.isEmpty()) {
            ForecastClimateActivity.start(this, item);
            EventReporter.reportClickWithPosition(this, -110L, 7,
                    EventReporter.toJsonPair("click", item.name));
        }
    }

    /**
     * Header text is the year of the last item's date_id followed by the holiday name; for
     * example, a last date in year Y with name N gives "Y N". in_days 1 and 2 map to the tomorrow
     * and day-after-tomorrow strings, and other values use the formatted count. The difference
     * text is hidden when in_days is 0 or less. An empty item list leaves the previous text
     * unchanged.
     */
    private void showHolidayInfo(ForecastSectionBean holidayBean) {
        List<ForecastItemBean> list = holidayBean.items;
        if (list != null && !list.isEmpty()) {
            // year of the holiday's last day, followed by the holiday name
            String holidayDate = DateUtils.format(
                    DateUtils.parseToMillis(list.get(list.size() - 1).date_id, "yyyyMMdd"), "yyyy")
                    + " " + holidayBean.name;
            mHolidayDateTxt.setText(holidayDate);

            if (holidayBean.in_days == 1) {
                mHolidayDiffTxt.setText(getString(R.string.common_tomorrow));
            } else if (holidayBean.in_days == 2) {
                mHolidayDiffTxt.setText(getString(R.string.common_day_after_tomorrow));
            } else {
                mHolidayDiffTxt.setText(getString(R.string.forecast_holiday_diff, holidayBean.in_days));
            }
            mHolidayDiffTxt.setVisibility(holidayBean.in_days > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One handler for the two holiday arrows, the subscribe button and the climate settings entry,
     * dispatched by view id.
     */
    @OnClick({R.id.holiday_arrow_right_img, R.id.holiday_arrow_left_img, R.id.subscribe_weather_txt,
            R.id.climate_setting_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.holiday_arrow_left_img:
                showPreviousHoliday();
                break;
            case R.id.holiday_arrow_right_img:
                showNextHoliday();
                break;
            case R.id.subscribe_weather_txt:
                toggleSubscribe();
                break;
            // Opens the settings screen with the four stored config values, but only after a
            // config has arrived.
            case R.id.climate_setting_txt:
                if (climateConfig != null) {
                    ClimateSettingActivity.start(this, climateConfig.cold, climateConfig.heat,
                            climateConfig.incr, climateConfig.decr);
                    EventReporter.reportClickSimple(this, -111L, 7);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves forward only when not already on the last card, then refreshes the header and arrows
     * either way.
     */
    private void showNextHoliday() {
        if (holidayIndex < holidayAdapter.getItemCount() - 1) {
            holidayIndex++;
            mHolidayRv.scrollToPosition(holidayIndex);
        }
        updateHolidayArrows();
    }

    /**
     * Moves back only when above 0, then refreshes the header and arrows either way.
     */
    private void showPreviousHoliday() {
        if (holidayIndex > 0) {
            holidayIndex--;
            mHolidayRv.scrollToPosition(holidayIndex);
        }
        updateHolidayArrows();
    }

    /**
     * Converts the yyyyMMdd date to a lunar date. The common_run string is prefixed when lunar[6]
     * is 1. Month and day are clamped to 12 and 30 so they stay valid 1-based indexes into the
     * name arrays, and values of 0 or less give empty lunar text. Example: lunar month 3, day 15
     * gives MONTH_NAMES[2] + DAY_NAMES[14], which is appended after the weekday.
     */
    private void showDayWeather(WeatherBean dayWeather) {
        int[] dateStr = DateUtils.splitDate(dayWeather.date);
        long[] lunar = new LunarCalendar().solarToLunar(dateStr[0], dateStr[1], dateStr[2]);
        StringBuilder date = new StringBuilder();
        if (lunar[6] == 1) {
            date.append(getString(R.string.common_run));
        }
        if ((int) lunar[1] > 12) {
            lunar[1] = 12;
        }
        if ((int) lunar[2] > 30) {
            lunar[2] = 30;
        }
        String nlMonth;
        if (lunar[1] > 0 && lunar[2] > 0L) {
            nlMonth = LunarCalendar.MONTH_NAMES[(int) lunar[1] - 1] + LunarCalendar.DAY_NAMES[(int) lunar[2] - 1];
        } else {
            nlMonth = "";
        }
        date.append(LunarDateUtils.getWeekdayX(this, dateStr[0],
                dateStr[1], dateStr[2], true)).append(" ").append(nlMonth);

        Date currentDay = DateUtils.parseDate(dayWeather.date, "yyyyMMdd");
        mDateTxt.setText(DateUtils.format(currentDay.getTime(), "M月d日"));
        mNlDateTxt.setText(date.toString());

        // Example: high 30 and low 22 give "30-22°".
        String tempText = dayWeather.high + "-" + dayWeather.low + "°";
        mTempRangTxt.setText(tempText);

        // checkIsDateOrNight chooses the day or night description, and the wind fields of day are
        // appended in both cases.
        if (dayWeather.day != null) {
            if (WeathersBean.checkIsDateOrNight(dayWeather)) {
                String weatherText = dayWeather.getDayWeather() + " "
                        + dayWeather.day.wd
                        + dayWeather.day.wp;
                mWeatherDescTxt.setText(weatherText);
            } else {
                String weatherText = dayWeather.getNightWeather() + " "
                        + dayWeather.day.wd + dayWeather.day.wp;
                mWeatherDescTxt.setText(weatherText);
            }
        }

        // The AQI badge appears only with a level name. Its background comes from the level, with
        // 4dp of padding converted to pixels.
        if (!StringUtils.isEmpty(dayWeather.aqi_level_name)) {
            mAqiTxt.setVisibility(View.VISIBLE);
            mAqiTxt.setText(dayWeather.aqi_level_name);

            int padding = DensityUtils.dp2px(this, 4f);
            mAqiTxt.setBackground(WeathersBean.getWeatherEnvAqiRes(dayWeather.aqi_level, padding));
        } else {
            mAqiTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the holiday strip from non-empty sections. Its horizontal layout manager refuses
     * horizontal scrolling, so users cannot swipe; only the arrows move it, through
     * scrollToPosition. The index resets to 0 because the new data may have fewer items. The ad
     * above it uses the "weather_holiday_above" config.
     */
    @Override
    public void showFutureForecastDetail(ForecastFutureBean bean) {
        if (bean != null && bean.sections != null && !bean.sections.isEmpty()) {
            mHolidayWeatherLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(bean.heading)) {
                mHolidayWeatherTxt.setText(bean.heading);
            }
            holidayAdapter = new HolidaySectionAdapter((bean.sections));
            mHolidayRv.setLayoutManager(new LinearLayoutManager(this,
                    LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            mHolidayRv.setHasFixedSize(true);
            mHolidayRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mHolidayRv.setAdapter(holidayAdapter);
            holidayIndex = 0;
            updateHolidayArrows();

            mWeatherHolidayAdView.setAdIndex(AdConfigHelper.getAdConfig("weather_holiday_above"));
            mWeatherHolidayAdView.resetAdRequest();
            mWeatherHolidayAdView.loadAdIfVisible(this);
        } else {
            mHolidayWeatherLayout.setVisibility(View.GONE);
            mWeatherHolidayAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the card at holidayIndex in the header. The left arrow is hidden at index 0 and the
     * right arrow at the last index. Example with 3 cards: index 0 shows only the right arrow,
     * index 2 only the left, and a single card hides both.
     */
    private void updateHolidayArrows() {
        if (holidayAdapter != null) {
            if (holidayIndex > 0 && holidayIndex < holidayAdapter.getItemCount() - 1) {
                ForecastSectionBean currentItem = holidayAdapter.getItem(holidayIndex);
                if (currentItem != null) {
                    showHolidayInfo(currentItem);
                }
            }
            ForecastSectionBean currentItem = holidayAdapter.getData().get(holidayIndex);
            showHolidayInfo(currentItem);
            mHolidayArrowLifeImg.setVisibility(holidayIndex > 0 ? View.VISIBLE : View.GONE);
            mHolidayArrowRightImg.setVisibility(holidayIndex >= holidayAdapter.getItemCount() - 1
                    ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showClimateConfig(ClimateConfigBean bean) {
        climateConfig = bean;
    }

    /**
     * After a ClimateConfigEvent, the forecast is requested again for the stored cityKey.
     */
    @EventSubscribe
    public void onClimateConfigEvent(ClimateConfigEvent event) {
        presenter.getForecastWeatherData(cityKey);
    }

    @Override
    protected Class<ClimateWeatherView> getModelClass() {
        return ClimateWeatherView.class;
    }

    /**
     * Exposure is also reported on resume, because views already on screen would otherwise wait
     * for a scroll stop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventReporter.reportPageViewStart(this, -1100L, 2);
        reportScrollExposure();
    }

    /**
     * Does nothing for missing or empty data. The index chosen by the presenter is range-checked,
     * so a negative or too-large value leaves the header unchanged.
     */
    private void showFixed40Day(WeatherForecastBean weatherForecastBean) {
        if (weatherForecastBean == null || weatherForecastBean.datas == null
                || weatherForecastBean.datas.isEmpty()) {
            return;
        }
        int fixed40Position = presenter.getFixed40Position(weatherForecastBean.datas);
        if (fixed40Position >= 0 && fixed40Position < weatherForecastBean.datas.size()) {
            showDayWeather(weatherForecastBean.datas.get(fixed40Position));
        }
    }

    /**
     * Re-renders from the cache with isAutoRefresh false, so this path makes no network request.
     */
    @EventSubscribe
    public void onWeatherRefreshEvent(WeatherUpdatedEvent event) {
        loadWeatherData(false);
    }

    /**
     * Pairs with the register call in onCreate, so the bus stops delivering events to a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    /**
     * Dispatches exposure for the scroll view over the range from 0 to the screen height. Any
     * exception is logged rather than thrown, so tracking errors cannot break scroll-stop or
     * onResume handling.
     */
    public void reportScrollExposure() {
        try {
            ExposureTracker.dispatchExposure(mScrollView, 0, DensityUtils.getInstance().getScreenHeight());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * The click is reported as "2" when cancelling and "1" when subscribing. Subscribing while
     * notifications are disabled shows the permission dialog and returns without changing any
     * state. Otherwise the flag flips and the toast, label, color and background follow the new
     * value.
     */
    private void toggleSubscribe() {
        EventReporter.reportClickWithPosition(this, -104L, 7,
                EventReporter.toJsonPair("click", isSubscribed ? "2" : "1"));
        if (!isSubscribed && !PushNotifier.isNotificationEnabled(this)) {
            NotificationPermissionDialog dialog = new NotificationPermissionDialog(this);
            dialog.setStatParams(-107, 7);
            dialog.showIfAlive(this);
            EventReporter.reportView(this, -106L, 7);
            return;
        }

        isSubscribed = !isSubscribed;
        showToast(isSubscribed ? R.string.forecast_subscribe_succeed : R.string.forecast_cancel_subscribe);
        nSubscribeWeatherTxt.setText(isSubscribed ? R.string.forecast_subscribed : R.string.forecast_subscribe_weather);
        nSubscribeWeatherTxt.setTextColor(ContextCompat.getColor(this, isSubscribed ? R.color.color_999999 : R.color.color_157CF8));
        nSubscribeWeatherTxt.setBackgroundResource(isSubscribed ? R.drawable.shape_cccccc_r22 : R.drawable.shape_007eff_r22);

        // The stored "cache_holiday_city" map is read (created when none is stored) and keyed by
        // cityKey. The whole map is written back, and then the push tags are synced from it.
        HashMap<String, Boolean> subscribedCities = CacheClient.getInstance().get("cache_holiday_city");
        if (subscribedCities == null) {
            subscribedCities = new HashMap<>();
        }
        subscribedCities.put(cityKey, isSubscribed);
        // The subscribe action is reported only when turning the subscription on.
        if (isSubscribed) {
            EventReporter.reportAction(this, -105L, 7);
        }
        CacheClient.getInstance().put("cache_holiday_city", subscribedCities);
        WeatherRepository.syncPushTags();
    }

    /**
     * A null city leaves the toolbar title unchanged.
     */
    private void showCityTitle(CityBean city) {
        if (city != null) {
            mToolbarTitleTxt.setText(city.getCityTitle());
        }
    }

    /**
     * The back icon closes the screen through finishIfAlive.
     */
    @OnClick({R.id.toolbar_back_img})
    public void onClick() {
        finishIfAlive();
    }
}
