/*
 * Shows a 40-day forecast screen for one city: a month calendar that can collapse to a week strip,
 * the selected day's weather, a holiday section paged by arrow buttons, and a climate-change list
 * with ads beside the two sections. Requests go to the presenter on page show, on a pick in the
 * city dialog and on LocateChangeEvent, and results come back through the Forecast40DayView
 * methods implemented here. bindCityState sets the current city tag, which the subscription toggle
 * and the climate-config refetch then use. The expanded state is stored under
 * "pref_calendar_expand" and the per-city subscriptions under "cache_holiday_city". onCreateView
 * inflates and registers on RxBus once, and onDestroy unregisters.
 */
package cn.lannenia.weather.module.weather.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.component.widget.CompoundTextView;
import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.cache.CacheClient;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.advert.feed.WeatherAdForecastView;
import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.weather.module.main.component.dialog.NotificationPermissionDialog;
import cn.lannenia.weather.module.mine.model.event.VipChangeEvent;
import cn.lannenia.weather.module.weather.component.adapter.ClimateChangeAdapter;
import cn.lannenia.weather.module.weather.component.adapter.HolidaySectionAdapter;
import cn.lannenia.weather.module.weather.component.dialog.SwitchCityDialog;
import cn.lannenia.weather.module.weather.component.widget.calendar.WeatherCalendarView;
import cn.lannenia.weather.module.weather.component.widget.calendar.WeatherWeekView;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.ClimateConfigBean;
import cn.lannenia.weather.module.weather.model.bean.ForecastFutureBean;
import cn.lannenia.weather.module.weather.model.bean.ForecastSectionBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.weather.push.PushNotifier;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.weather.statistics.ExposureTracker;
import cn.lannenia.weather.statistics.WeAdLinearLayout;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.base.BaseMvpFragment;
import cn.lannenia.wlweather.annotation.EventSubscribe;
import cn.lannenia.wlweather.event.ClimateConfigEvent;
import cn.lannenia.wlweather.data.CityDataManager;
import cn.lannenia.wlweather.event.LocateChangeEvent;
import cn.lannenia.wlweather.support.FontLoader;
import cn.lannenia.wlweather.manager.ForecastStateManager;
import cn.lannenia.wlweather.presenter.Forecast40DayPresenter;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.thread.ThreadMode;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.Forecast40DayView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Forecast40DayFragment extends BaseMvpFragment<Forecast40DayPresenter, Forecast40DayView> implements Forecast40DayView {
    int titleBarHeight;
    @BindView(R.id.toolbar_layout)
    ConstraintLayout mToolbarLayout;
    @BindView(R.id.toolbar_title_txt)
    CompoundTextView mToolbarTitleTxt;
    @BindView(R.id.scroll_view)
    ObservableScrollView mScrollView;
    @BindView(R.id.arrow_left_img)
    ImageView mArrowLeftImg;
    @BindView(R.id.month_num_txt)
    TextView mMonthNumTxt;
    @BindView(R.id.arrow_right_img)
    ImageView mArrowRightImg;
    @BindView(R.id.collapse_img)
    ImageView mCalendarCollapseImg;
    @BindView(R.id.weather_calendar_view)
    WeatherCalendarView mCalendarView;
    @BindView(R.id.weather_week_view)
    WeatherWeekView mWeekCalendarView;
    @BindView(R.id.temp_rang_txt)
    TextView mTempRangTxt;
    @BindView(R.id.weather_desc_txt)
    TextView mWeatherDescTxt;
    @BindView(R.id.weather_icon_img)
    ImageView mWeatherIconImg;
    @BindView(R.id.wind_desc_txt)
    TextView mWindDescTxt;
    @BindView(R.id.aqi_txt)
    CompoundTextView mAqiTxt;
    @BindView(R.id.aqi_line_view)
    View mAqiLineView;
    @BindView(R.id.forecast_calendar_layout)
    WeAdLinearLayout mForecastCalendarLayout;
    @BindView(R.id.holiday_weather_txt)
    TextView mHolidayWeatherTxt;
    @BindView(R.id.subscribe_weather_txt)
    TextView nSubscribeWeatherTxt;
    @BindView(R.id.holiday_weather_layout)
    WeAdLinearLayout mHolidayWeatherLayout;
    @BindView(R.id.holiday_rv)
    RecyclerView mHolidayRv;
    @BindView(R.id.weather_holiday_ad_view)
    WeatherAdForecastView mWeatherHolidayAdView;
    @BindView(R.id.holiday_arrow_left_img)
    ImageView mHolidayArrowLifeImg;
    @BindView(R.id.holiday_date_txt)
    TextView mHolidayDateTxt;
    @BindView(R.id.holiday_diff_txt)
    TextView mHolidayDiffTxt;
    @BindView(R.id.holiday_arrow_right_img)
    ImageView mHolidayArrowRightImg;
    @BindView(R.id.climate_title_txt)
    TextView mClimateTitleTxt;
    @BindView(R.id.climate_change_rv)
    RecyclerView mClimateChangeRv;
    @BindView(R.id.weather_climate_ad_view)
    WeatherAdForecastView mWeatherClimateAdView;
    @BindView(R.id.climate_change_layout)
    WeAdLinearLayout mClimateChangeLayout;
    /**
     * Maps city code to subscribed flag for every city; reloaded from the cache in bindCityState
     * and written back whole in toggleSubscribe.
     */
    private HashMap<String, Boolean> holidaySubscriptions;
    /**
     * Subscription state of the city in mCurrentCityTag only.
     */
    private boolean subscribed;
    /**
     * Position of the holiday shown; reset to 0 on each new holiday list and moved by the arrow
     * buttons within 0 to item count minus 1.
     */
    private int holidayIndex;
    private HolidaySectionAdapter holidayAdapter;
    private ClimateConfigBean climateConfig;
    /**
     * Month number, 1 to 12, last shown by the calendars; re-expanding the calendar uses it to
     * recompute the arrows.
     */
    private int selectedMonth;
    /**
     * Today's month, 1 to 12, which is also the first month of the calendar range.
     */
    private int currentMonth;
    /**
     * Kept across onCreateView calls so the view tree is inflated and bound only once.
     */
    private View rootView;
    /**
     * City code from the last bindCityState; used as the subscription key, the climate refetch
     * target and the dialog's current city.
     */
    private String mCurrentCityTag;

    @Override
    protected Class<Forecast40DayPresenter> getPresenterClass() {
        return Forecast40DayPresenter.class;
    }

    @Override
    protected Class<Forecast40DayView> getViewClass() {
        return Forecast40DayView.class;
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Runs on every page show, not only the first, so the data is requested again each time.
        requestInitialWeather();
        EventReporter.reportPageView(getActivity(), -100L, 7);
        restoreScrollPosition();
    }

    private void requestInitialWeather() {
        // Hands a CityWeatherSubscriber built with this fragment and the current city key to the
        // city-data stream, then asks the presenter to load that same city.
        String cityTag = WeatherRepository.getCurrentCityKey();
        CityDataManager.observeCityData().subscribe(new CityWeatherSubscriber(this, cityTag));
        presenter.initCityWeather(cityTag);
    }

    final void restoreScrollPosition() {
        // Dispatches exposure for the scroll view over the range 0 to the screen height, 500 ms
        // after the call.
        postDelayed(() -> ExposureTracker.dispatchExposure(mScrollView, 0,
                DensityUtils.getInstance().getScreenHeight()), 500);
    }

    @Override
    public void bindWeather(WeatherBean weatherBean) {
        // High and low joined by a slash with one degree sign, e.g. high 28 and low 19 give
        // "28/19°".
        mTempRangTxt.setText(weatherBean.high + "/" + weatherBean.low + "°");
        if (weatherBean.day != null) {
            // Wind text is direction and power joined with no separator, and is left unchanged
            // when there is no day part.
            mWindDescTxt.setText(weatherBean.day.wd + weatherBean.day.wp);
        }
        int resId;
        // Only a bean dated today, by yyyyMMdd string match, picks day or night; any other date
        // always uses the daytime type and text, passing true for isDay.
        if (StringUtils.isEqual(DateUtils.formatCurrentTime("yyyyMMdd"), weatherBean.date)) {
            boolean isDay = WeathersBean.checkIsDateOrNight(weatherBean);
            // The icon resource is found by turning type, description and day flag into an index
            // into the WeatherIcon array.
            resId = WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(weatherBean.getWeatherType(isDay), weatherBean.getWeatherDesc(isDay), isDay)];
            mWeatherDescTxt.setText(weatherBean.getWeatherDesc(isDay));
        } else {
            resId = WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(weatherBean.getDayType(),
                    weatherBean.getDayWeather(), true)];
            mWeatherDescTxt.setText(weatherBean.getDayWeather());
        }
        mWeatherIconImg.setImageResource(resId);
        // The AQI text and its divider are shown together only when a level name exists, e.g. a
        // name "Good" with aqi 42 gives "Good 42".
        if (!StringUtils.isEmpty(weatherBean.aqi_level_name)) {
            mAqiTxt.setLeftDrawable(WeathersBean.getWeatherEnvAqiImg(weatherBean.aqi_level));
            mAqiTxt.setVisibility(View.VISIBLE);
            mAqiTxt.setText(weatherBean.aqi_level_name + " " + weatherBean.aqi);
            mAqiLineView.setVisibility(View.VISIBLE);
        } else {
            mAqiTxt.setVisibility(View.GONE);
            mAqiLineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHolidayWeather(ForecastFutureBean futureBean) {
        // Results can arrive after the view is gone, so nothing is touched then.
        if (!isViewAlive()) {
            return;
        }
        // A null bean or null or empty section list hides both the section and its ad.
        if (futureBean == null || futureBean.sections == null || futureBean.sections.isEmpty()) {
            mHolidayWeatherLayout.setVisibility(View.GONE);
            mWeatherHolidayAdView.setVisibility(View.GONE);
        } else {
            mHolidayWeatherLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(futureBean.heading)) {
                mHolidayWeatherTxt.setText(futureBean.heading);
            }
            // A new adapter is built for each result; the list is not reused.
            holidayAdapter = new HolidaySectionAdapter(futureBean.sections);
            // Holidays are paged with the arrow buttons only
            mHolidayRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            mHolidayRv.setHasFixedSize(true);
            mHolidayRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mHolidayRv.setAdapter(holidayAdapter);
            // Restarts at the first holiday because the old index may be past the end of the new
            // list.
            holidayIndex = 0;
            refreshHolidayItem();
            // The ad slot is read from the "weather_holiday_above" config; resetting before
            // loading lets a new request go out for the new data.
            mWeatherHolidayAdView.setAdIndex(AdConfigHelper.getAdConfig("weather_holiday_above"));
            mWeatherHolidayAdView.resetAdRequest();
            mWeatherHolidayAdView.loadAdIfVisible(getActivity());
        }
    }

    @Override
    public void showClimateChange(ForecastFutureBean futureBean) {
        // Same liveness guard as the holiday section.
        if (!isViewAlive()) {
            return;
        }
        if (futureBean == null || futureBean.sections == null || futureBean.sections.isEmpty()) {
            mClimateChangeLayout.setVisibility(View.GONE);
            mWeatherClimateAdView.setVisibility(View.GONE);
        } else {
            mClimateChangeLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(futureBean.heading)) {
                mClimateTitleTxt.setText(futureBean.heading);
            }
            ClimateChangeAdapter adapter = new ClimateChangeAdapter(futureBean.sections);
            // Opens the climate detail only for a section that has items, and reports the click
            // with that section's name.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                ForecastSectionBean sectionBean = adapter.getItem(position);
                if (sectionBean == null || sectionBean.items == null || sectionBean.items.isEmpty()) {
                    return;
                }
                ForecastClimateActivity.start(getActivity(), sectionBean);
                EventReporter.reportClickWithPosition((Context) getActivity(), -110L, 7,
                        EventReporter.toJsonPair("click", sectionBean.name));
            });
            mClimateChangeRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Default LinearLayoutManager, so the list is vertical, unlike the holiday row.
            mClimateChangeRv.setLayoutManager(new LinearLayoutManager(getContext()));
            mClimateChangeRv.setAdapter(adapter);
            // Uses the "weather_holiday_below" ad config, then resets and loads as the holiday ad
            // does.
            mWeatherClimateAdView.setAdIndex(AdConfigHelper.getAdConfig("weather_holiday_below"));
            mWeatherClimateAdView.resetAdRequest();
            mWeatherClimateAdView.loadAdIfVisible(getActivity());
        }
    }

    @Override
    public void setClimateConfig(ClimateConfigBean climateConfig) {
        // Stored only for the climate settings click; until it is set, that click does nothing.
        this.climateConfig = climateConfig;
    }

    @Override
    public void bindCityState(String cityCode, String cityNameDesc) {
        if (!isViewAlive()) {
            return;
        }
        mCurrentCityTag = cityCode;
        List<CityBean> cityBeans = CityManager.getInstance().getCityList();
        // The switch icon and title click are enabled only when more than one city is saved.
        boolean shouldShowSwitch = cityBeans != null && cityBeans.size() > 1;
        mToolbarTitleTxt.setText(cityNameDesc);
        mToolbarTitleTxt.setRightDrawable(shouldShowSwitch ? R.drawable.ic_switch_gray_40 : 0);
        mToolbarTitleTxt.setClickable(shouldShowSwitch);
        // The map is reread from the cache on each city bind; the cast is unchecked.
        holidaySubscriptions = (HashMap<String, Boolean>) CacheClient.getInstance().get("cache_holiday_city");
        subscribed = false;
        if (holidaySubscriptions != null && holidaySubscriptions.containsKey(cityCode)) {
            Boolean s = holidaySubscriptions.get(cityCode);
            // Subscribed only when the map has the key and its value is true; a missing key or a
            // null value counts as not subscribed.
            subscribed = s != null && s;
        }
        // Same text, colour and background choice as toggleSubscribe uses after a change.
        nSubscribeWeatherTxt.setText(subscribed ? R.string.forecast_subscribed : R.string.forecast_subscribe_weather);
        nSubscribeWeatherTxt.setTextColor(ContextCompat.getColor(getActivity(), subscribed ? R.color.color_999999
                : R.color.color_157CF8));
        nSubscribeWeatherTxt.setBackgroundResource(subscribed ? R.drawable.shape_cccccc_r22 : R.drawable.shape_007eff_r22);
        // After the labels are set, forecast data for the new city is requested and both calendars
        // go back to their first page.
        presenter.getForecastWeatherData(cityCode);
        mCalendarView.setCurrentItem(0);
        mWeekCalendarView.setCurrentItem(0);
    }

    /**
     * calendarExpanded picks the month grid over the week strip; calendarDayLocked, once set by
     * expanding, stops week changes from reaching the presenter.
     */
    private boolean calendarExpanded, calendarDayLocked;
    /**
     * Package-visible flag, set just before refreshSelectedDay is posted when the calendar is
     * expanded by a click.
     */
    boolean calendarRefreshPending;

    private void initViews() {
        // Does nothing when the fragment is not attached to an activity.
        if (getActivity() == null) return;
        titleBarHeight = getResources().getDimensionPixelSize(R.dimen.common_len_92px);
        LinearLayout.LayoutParams toolbarLayoutParams = (LinearLayout.LayoutParams) mToolbarLayout.getLayoutParams();
        // The toolbar is pushed down by the status bar height.
        toolbarLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(getContext());

        initCalendar();
        mTempRangTxt.setTypeface(FontLoader.loadDinFont(getActivity()));

        mScrollView.setOnScrollListener(new ForecastScrollListener(this));

        // Each section layout is prepared with its own statistics id before any exposure is
        // dispatched.
        mForecastCalendarLayout.prepare(-101L, 7, 0);
        mHolidayWeatherLayout.prepare(-103L, 7, 0);
        mClimateChangeLayout.prepare(-109L, 7, 0);

        // Restores the saved state, expanded by default, and applies it in initializing mode so
        // the month label sync is posted rather than run at once.
        calendarExpanded = PrefUtils.getBoolean("pref_calendar_expand", true);
        updateCalendarExpansion(true);
    }

    @OnClick({R.id.toolbar_title_txt, R.id.arrow_left_img, R.id.arrow_right_img, R.id.collapse_img,
            R.id.holiday_arrow_left_img, R.id.holiday_arrow_right_img, R.id.subscribe_weather_txt, R.id.climate_setting_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the settings with the four stored thresholds; needs both an activity and a
            // received climate config.
            case R.id.climate_setting_txt:
                if (getActivity() != null && climateConfig != null) {
                    ClimateSettingActivity.start(getActivity(), climateConfig.cold, climateConfig.heat, climateConfig.incr,
                            climateConfig.decr);
                    EventReporter.reportClickSimple((Context) getActivity(), -111L, 7);
                }
                break;
            case R.id.subscribe_weather_txt:
                toggleSubscribe();
                break;
            case R.id.toolbar_title_txt:
                showCitySwitchDialog();
                break;
            case R.id.holiday_arrow_left_img:
                scrollHolidayPrevious();
                break;
            case R.id.holiday_arrow_right_img:
                scrollHolidayNext();
                break;
            case R.id.arrow_left_img:
                // Steps one page back and stops at page 0.
                int currentTag = mCalendarView.getCurrentItem();
                if (currentTag > 0) {
                    mCalendarView.setCurrentItem(currentTag - 1);
                }
                break;
            case R.id.arrow_right_img:
                currentTag = mCalendarView.getCurrentItem();
                // Steps forward, bounded by the calendar's child count minus 1.
                if (currentTag < mCalendarView.getChildCount() - 1) {
                    mCalendarView.setCurrentItem(currentTag + 1);
                }
                break;
            case R.id.collapse_img:
                // The new state is stored before the UI changes; the report sends 1 for collapsed
                // and 0 for expanded.
                calendarExpanded = !calendarExpanded;
                PrefUtils.putBoolean("pref_calendar_expand", calendarExpanded);
                EventReporter.reportClickWithPosition((Context) getActivity(), -115L, 7,
                        EventReporter.toJsonPair("state", String.valueOf(!calendarExpanded ? 1 : 0)));
                updateCalendarExpansion(false);
                break;
        }
    }

    public void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // The presenter gives the number of months for a 40-day span; the month pager and, through
        // the week count, the week strip are both built from it.
        int monthCount = presenter.getDayInMonthCount(40);
        mMonthNumTxt.setText(String.valueOf(currentMonth));
        mCalendarView.initMonths(year, currentMonth, monthCount);
        mCalendarView.initPager();
        mCalendarView.setChangeListener(new CalendarChangeListener(this));
        mCalendarView.selectDay(year, currentMonth, day);
        mWeekCalendarView.initWeeks(year, currentMonth, presenter.getTotalWeeksInForMonth(monthCount));
        mWeekCalendarView.selectDay(year, currentMonth, day);
        mWeekCalendarView.setWeekChangeListener(bean -> {
            int month = bean.normalMonth;
            selectedMonth = month;
            mMonthNumTxt.setText(String.valueOf(month));
            // A week bean with weatherIconId -1 only updates the month label and is not mirrored
            // into the month grid.
            if (bean.weatherIconId != -1) {
                mCalendarView.selectDay(bean.normalYear, bean.normalMonth, bean.normalDate);
            }
            // Week changes reach the presenter only while the day is not locked by an expand.
            if (!calendarDayLocked) {
                presenter.selectCalendarDay(bean);
            }
        });

        // Arrows are computed 500 ms later for today's month.
        postDelayed(() -> updateArrowVisibility(currentMonth), 500);
    }

    final void updateArrowVisibility(int month) {
        // Records the month even when the calendar is collapsed, so a later expand restores the
        // right arrows.
        selectedMonth = month;
        if (!calendarExpanded) {
            mArrowLeftImg.setVisibility(View.INVISIBLE);
            mArrowRightImg.setVisibility(View.INVISIBLE);
            return;
        }
        int totalMonths = mCalendarView.getMonthCount();
        // Example: current month 11 with 3 months gives 13, wrapped to 1, so the right arrow hides
        // on January.
        int endMonth = currentMonth + totalMonths - 1;
        // The displayed range may run past December into the next year
        if (endMonth > 12) endMonth -= 12;
        // Left arrow hides on the first month of the range and right arrow on the last.
        mArrowLeftImg.setVisibility(month != currentMonth ? View.VISIBLE : View.INVISIBLE);
        mArrowRightImg.setVisibility(month != endMonth ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showWeekCalendar() {
        // Gives selection to the week strip alone; resetCalendarState makes both selectable again.
        mCalendarView.setSelectable(false);
        mWeekCalendarView.setSelectable(true);
    }

    private void updateCalendarExpansion(boolean initializing) {
        mCalendarCollapseImg.setImageResource(calendarExpanded ? R.drawable.calendar_collapse_icon
                : R.drawable.calendar_expand_icon);
        mCalendarView.setVisibility(calendarExpanded ? View.VISIBLE : View.GONE);
        // The week strip goes INVISIBLE rather than GONE when expanded, so it keeps its layout
        // space.
        mWeekCalendarView.setVisibility(calendarExpanded ? View.INVISIBLE : View.VISIBLE);

        if (calendarExpanded) {
            updateArrowVisibility(selectedMonth);
            // Expanding sets the lock that makes the week listener skip
            // presenter.selectCalendarDay.
            calendarDayLocked = true;
        } else {
            mArrowLeftImg.setVisibility(View.INVISIBLE);
            mArrowRightImg.setVisibility(View.INVISIBLE);
        }

        // Click-expand posts a refresh of the selected day, initial setup posts the month sync,
        // and click-collapse syncs at once.
        if (calendarExpanded && !initializing) {
            calendarRefreshPending = true;
            mCalendarView.post(() -> mCalendarView.refreshSelectedDay());
        } else if (initializing) {
            mCalendarView.post(this::updateCalendarMonth);
        } else {
            updateCalendarMonth();
        }
    }

    private void updateCalendarMonth() {
        // Copies the month grid's selected day to the month label and the week strip; with no
        // selected day nothing changes.
        CnDayBean selectedDay = mCalendarView.getSelectDayBean();
        if (selectedDay != null) {
            mMonthNumTxt.setText(String.valueOf(selectedDay.normalMonth));
            mWeekCalendarView.syncSelectDay(selectedDay);
        }
    }

    private void showCitySwitchDialog() {
        if (getActivity() == null) return;
        SwitchCityDialog dialog = new SwitchCityDialog(getActivity());
        dialog.setCurrentCityTag(mCurrentCityTag);
        // A picked city goes to the presenter by its tag, the same path as a page show.
        dialog.setOnCitySelectedListener((position, cityBean) -> presenter.initCityWeather(cityBean.getCityTag()));
        dialog.showIfAlive(getActivity());
    }

    private void toggleSubscribe() {
        if (getActivity() == null) {
            return;
        }
        // Reports "2" when unsubscribing and "1" when subscribing, read before the state flips.
        EventReporter.reportClickWithPosition((Context) getActivity(), -104L, 7, EventReporter.toJsonPair("click", subscribed ? "2" : "1"));
        // Subscribing needs notification permission; ask for it first
        if (!subscribed && !PushNotifier.isNotificationEnabled(getActivity())) {
            NotificationPermissionDialog dialog = new NotificationPermissionDialog(getActivity());
            dialog.setStatParams(-107, 7);
            dialog.showIfAlive(getActivity());
            EventReporter.reportView((Context) getActivity(), -106L, 7);
            return;
        }
        subscribed = !subscribed;
        showToast(subscribed ? R.string.forecast_subscribe_succeed : R.string.forecast_cancel_subscribe);
        nSubscribeWeatherTxt.setText(subscribed ? R.string.forecast_subscribed : R.string.forecast_subscribe_weather);
        nSubscribeWeatherTxt.setTextColor(ContextCompat.getColor(getActivity(), subscribed ? R.color.color_999999 : R.color.color_157CF8));
        nSubscribeWeatherTxt.setBackgroundResource(subscribed ? R.drawable.shape_cccccc_r22 : R.drawable.shape_007eff_r22);
        // The map is created on first use when the cache held none.
        if (holidaySubscriptions == null) holidaySubscriptions = new HashMap<>();
        holidaySubscriptions.put(mCurrentCityTag, subscribed);
        if (subscribed) {
            // The extra report is sent only on subscribe, not on cancel.
            EventReporter.reportClickSimple(getActivity(), -105L, 7);
        }
        // The whole map is written back, then push tags are synced from it.
        CacheClient.getInstance().put("cache_holiday_city", holidaySubscriptions);
        WeatherRepository.syncPushTags();
    }

    private void refreshHolidayItem() {
        // Nothing happens before the first holiday result creates the adapter.
        if (holidayAdapter == null) return;
        // For a middle index the adapter item is bound first; the bind that always follows then
        // overwrites it with the data-list entry at the same index.
        if (holidayIndex > 0 && holidayIndex < holidayAdapter.getItemCount() - 1) {
            ForecastSectionBean frontItem = holidayAdapter.getItem(holidayIndex);
            if (frontItem != null) {
                bindHolidayDetail(frontItem);
            }
        }
        // The index must be inside the list; showHolidayWeather only builds the adapter for a
        // non-empty list and resets the index to 0.
        bindHolidayDetail(holidayAdapter.getData().get(holidayIndex));

        // Left arrow hides on the first item and right arrow on the last, so a single holiday
        // shows neither.
        mHolidayArrowLifeImg.setVisibility(holidayIndex > 0 ? View.VISIBLE : View.GONE);
        mHolidayArrowRightImg.setVisibility(holidayIndex >= holidayAdapter.getItemCount() - 1 ?
                View.GONE : View.VISIBLE);
    }

    private void bindHolidayDetail(ForecastSectionBean holidayBean) {
        // A holiday with no days leaves the previous date and count text in place.
        if (holidayBean.items == null || holidayBean.items.isEmpty()) {
            return;
        }
        // The year is taken from the last day of the holiday
        String wholeDate = DateUtils.format(DateUtils.parseDate(holidayBean.items.get(holidayBean.items.size() - 1)
                .date_id, "yyyyMMdd"), "yyyy") + " " + holidayBean.name;
        mHolidayDateTxt.setText(wholeDate);
        // 1 shows tomorrow, 2 the day after tomorrow, other values the formatted count, e.g. 5 is
        // passed to forecast_holiday_diff.
        if (holidayBean.in_days == 1) {
            mHolidayDiffTxt.setText(getString(R.string.common_tomorrow));
        } else if (holidayBean.in_days == 2) {
            mHolidayDiffTxt.setText(getString(R.string.common_day_after_tomorrow));
        } else {
            mHolidayDiffTxt.setText(getString(R.string.forecast_holiday_diff, holidayBean.in_days));
        }
        // Zero or negative counts hide the text.
        mHolidayDiffTxt.setVisibility(holidayBean.in_days <= 0 ? View.GONE : View.VISIBLE);
    }

    private void scrollHolidayPrevious() {
        if (holidayIndex > 0) {
            // Pre-decrement moves the index before scrolling; refresh still runs at the bounds so
            // the arrows stay correct.
            mHolidayRv.scrollToPosition(--holidayIndex);
        }
        refreshHolidayItem();
    }

    private void scrollHolidayNext() {
        // Stops at the last item; refresh runs even when the index does not move.
        if (holidayIndex < holidayAdapter.getItemCount() - 1) {
            holidayIndex++;
            mHolidayRv.scrollToPosition(holidayIndex);
        }
        refreshHolidayItem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView so events stop reaching this fragment.
        RxBus.getInstance().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds views, registers on RxBus and runs initViews.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_forecast_40day, container, false);
            ButterKnife.bind(this, rootView);
            RxBus.getInstance().register(this);
            initViews();
        } else {
            // A view can have only one parent, so the cached view is detached from the old
            // container before being returned for the new one.
            if (null != rootView.getParent()) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @EventSubscribe
    public void onWeatherCityChangedEvent(LocateChangeEvent event) {
        // Reloads weather for the event's city only while the view is alive.
        if (isViewAlive()) {
            presenter.initCityWeather(event.city);
        }
    }

    public void refreshAdViews() {
        // Null checks cover calls before the views are bound; each ad is reset and then loaded.
        if (mWeatherHolidayAdView != null) {
            mWeatherHolidayAdView.resetAdRequest();
            mWeatherHolidayAdView.loadAdIfVisible(getActivity());
        }
        if (mWeatherClimateAdView != null) {
            mWeatherClimateAdView.resetAdRequest();
            mWeatherClimateAdView.loadAdIfVisible(getActivity());
        }
    }

    public void resetCalendarState() {
        // Clears the shared forecast state, marks it inactive and makes both calendars selectable,
        // undoing showWeekCalendar.
        ForecastStateManager.getInstance().reset();
        ForecastStateManager.getInstance().setActive(false);
        mCalendarView.setSelectable(true);
        mWeekCalendarView.setSelectable(true);
    }

    @EventSubscribe
    public void onClimateConfigEvent(ClimateConfigEvent event) {
        if (isViewAlive()) {
            // Refetches forecast data for the current city tag when the climate config changes.
            presenter.getForecastWeatherData(mCurrentCityTag);
        }
    }

    /**
     * Delivered on the main thread because it touches the ad views.
     */
    @EventSubscribe(thread = ThreadMode.MAIN_THREAD)
    public void onVipChangeEvent(VipChangeEvent event) {
        if (isViewAlive()) {
            refreshAdViews();
        }
    }
}
