/*
 * Shows one city's weather on a scrolling page. It reads the city from its arguments, asks the
 * presenter for data, and fills each card when the presenter calls back through the ForecastView
 * methods. showWeathersResult is the central path: it first stores today's and tomorrow's weather
 * and the day/night flag, which the update methods then read to fill, show or hide each card and
 * set up the ads. Several pages of this kind can exist side by side, and comparing cityIndex with
 * selectedIndex decides which one may show loading, publish its background to CityManager and
 * refresh widgets. Scroll callbacks drive the cover fade, the zoom, the top bar alpha and exposure
 * reporting.
 */
package cn.lannenia.weather.module.weather.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.baselib.component.widget.smartrefresh.WeRefreshLayout;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.image.ImageOptions;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.advert.feed.WeatherAdForecastView;
import cn.lannenia.weather.advert.feed.WeatherAdIndexView;
import cn.lannenia.weather.advert.feed.WeatherFloatAdView;
import cn.lannenia.wlweather.base.BaseMvpFragment;
import cn.lannenia.weather.common.widget.SafeImageView;
import cn.lannenia.weather.common.widget.verticalbanner.RollingLayout;
import cn.lannenia.weather.module.main.component.WeatherNotification;
import cn.lannenia.weather.module.mine.model.event.VipChangeEvent;
import cn.lannenia.weather.module.picture.ui.BeautyPictureActivity;
import cn.lannenia.weather.module.weather.component.adapter.LifeIndexAdapter;
import cn.lannenia.weather.module.weather.component.adapter.WeatherAlarmAdapter;
import cn.lannenia.weather.module.weather.component.adapter.WeatherForecastAdapter;
import cn.lannenia.weather.module.weather.component.widget.CalendarMoonView;
import cn.lannenia.weather.module.weather.component.widget.CalendarSunView;
import cn.lannenia.weather.module.weather.component.widget.ForecastItemView;
import cn.lannenia.weather.module.weather.component.widget.Weather15DayView;
import cn.lannenia.weather.module.weather.component.widget.WeatherHourView;
import cn.lannenia.weather.module.weather.component.widget.WeatherRainView;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.Forecast40DayItem;
import cn.lannenia.weather.module.weather.model.bean.WeatherAlarmBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherHourFc;
import cn.lannenia.weather.module.weather.model.bean.WeatherIndexBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherMoonBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherObserveBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherPicBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherSourceBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.weather.statistics.ExposureTracker;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.lannenia.weather.statistics.WeAdLinearLayout;
import cn.lannenia.weather.widget.IntentHelper;
import cn.lannenia.wlweather.adapter.BaseRecyclerAdapter.OnItemClickListener;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.drawing.DrawableTarget;
import cn.lannenia.wlweather.citymanage.WeatherPresenter;
import cn.lannenia.wlweather.refreshlayout.RefreshContainer;
import cn.lannenia.wlweather.refreshlistener.OnPullRefreshListener;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.annotation.EventSubscribe;
import cn.lannenia.wlweather.support.FontLoader;
import cn.lannenia.wlweather.thread.ThreadMode;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.ForecastView;
import io.alterac.blurkit.BlurKit;

import java.util.List;

/**
 * 天气页面
 */
public class WeatherFragment extends BaseMvpFragment<WeatherPresenter, ForecastView> implements ForecastView, OnPullRefreshListener,
        ObservableScrollView.OnScrollListener, OnItemClickListener, WeatherAlarmAdapter.OnAlarmClickListener {

    /**
     * Scroll container whose listener is this fragment; onScrollChanged and onScrollStop drive the
     * fading, ad loading and exposure reporting.
     */
    @BindView(R.id.weather_scroll_view)
    ObservableScrollView mWeatherScrollView;
    /**
     * Top bar overlay; its height is set to topBarHeight in adjustLayoutHeights and its alpha
     * follows the scroll in updateTopBarAlpha.
     */
    @BindView(R.id.weather_top_view)
    View mWeatherTopView;
    /**
     * Pull-to-refresh container; onRefresh fires from it and hideLoading ends its animation.
     */
    @BindView(R.id.weather_refresh_layout)
    WeRefreshLayout mWeatherRefreshLayout;
    /**
     * Holds the blurred copy of the background picture; its alpha and scale grow as the page
     * scrolls down.
     */
    @BindView(R.id.weather_cover_img)
    SafeImageView mWeatherCoverImg;
    /**
     * Fades in together with the blurred cover over the first 800 px of scroll.
     */
    @BindView(R.id.weather_cover_top_img)
    View mWeatherCoverTopImg;
    @BindView(R.id.weather_ad_layout)
    WeatherAdIndexView mWeatherAdIndexView;
    @BindView(R.id.weather_forecast_ad_layout)
    WeatherAdForecastView mWeatherAdForecastView;

    /**
     * Four preview slots for the 40-day card, filled in order by showForecast40Days; unused slots
     * are hidden.
     */
    @BindViews({R.id.first_item_view, R.id.second_item_view, R.id.third_item_view, R.id.fourth_item_view})
    List<ForecastItemView> mForecastViewsList;
    @BindView(R.id.moon_view)
    CalendarMoonView mMoonView;
    @BindView(R.id.sun_view)
    CalendarSunView mSunriseView;
    @BindView(R.id.weather_alarm_layout)
    RollingLayout mWeatherAlarmRollLayout;
    @BindView(R.id.weather_tip_txt)
    ImageView mWeatherGuideTipTxt;
    @BindView(R.id.weather_temp_txt)
    TextView mWeatherTempTxt;
    @BindView(R.id.weather_type_img)
    ImageView mWeatherTypeImg;
    @BindView(R.id.weather_type_txt)
    TextView mWeatherTypeTxt;
    @BindView(R.id.weather_tags_txt)
    TextView mWeatherTagsTxt;
    @BindView(R.id.weather_aqi_txt)
    TextView mWeatherAqiTxt;
    @BindView(R.id.weather_rain_title)
    TextView mWeatherRainTxt;
    @BindView(R.id.weather_desc_txt)
    TextView mWeatherTipTxt;
    @BindView(R.id.weather_forecast_recycler_view)
    RecyclerView mWeatherForecastRecyclerView;
    @BindView(R.id.weather_life_index_recycler_view)
    RecyclerView mWeatherLifeRecyclerView;

    /**
     * Background picture loaded from the current pic URL; it fades in, is the source for every
     * blur, and shifts and scales with parallax and scroll.
     */
    @BindView(R.id.weather_pic_img)
    SafeImageView mWeatherPicImg;
    /**
     * Sits under the picture layer; it receives the same drawable once the fade-in ends, or the
     * default background when none loaded.
     */
    @BindView(R.id.weather_base_bg_img)
    SafeImageView mWeatherBaseBgImg;

    /**
     * Tracked card layouts: setupStatistics registers each with an event id, reportExposure checks
     * their visibility and click handlers call trackClick on them.
     */
    @BindView(R.id.weather_alarm_content_layout)
    WeAdConstraintLayout mWeatherAlarmContentLayout;
    @BindView(R.id.weather_observer_layout)
    WeAdConstraintLayout mWeatherObserverLayout;
    @BindView(R.id.weather_rain_layout)
    WeAdConstraintLayout mWeatherRainLayout;
    @BindView(R.id.weather_forecast_layout)
    WeAdConstraintLayout mWeatherForecastLayout;
    @BindView(R.id.weather_life_index_layout)
    WeAdConstraintLayout mWeatherLifeLayout;
    @BindView(R.id.weather_today_tom_layout)
    WeAdConstraintLayout mWeatherTodayTomLayout;
    @BindView(R.id.weather_sun_moon_layout)
    WeAdConstraintLayout mWeatherSunMoonLayout;
    @BindView(R.id.weather_history_layout)
    WeAdConstraintLayout mWeatherHistoryLayout;
    @BindView(R.id.weather_day_hour_layout)
    WeAdConstraintLayout mWeatherDayHourLayout;
    @BindView(R.id.weather_40_forecast_layout)
    WeAdConstraintLayout mWeather40ForecastLayout;
    @BindView(R.id.weather_bottom_ad_view)
    WeatherAdIndexView mWeatherBottomAdView;
    @BindView(R.id.weather_float_ad_view)
    WeatherFloatAdView mWeatherFloatAdView;
    @BindView(R.id.weather_typhoon_layout)
    WeAdConstraintLayout mWeatherTyphoonLayout;

    @BindView(R.id.weather_day_sunrise_txt)
    TextView mWeatherSunriseTxt;
    @BindView(R.id.weather_day_sunset_txt)
    TextView mWeatherSunSetTxt;
    @BindView(R.id.weather_hour_view)
    WeatherHourView mWeatherHourView;
    @BindView(R.id.weather_source_layout)
    WeAdLinearLayout mWeatherSourceLayout;
    @BindView(R.id.weather_source_img)
    ImageView mWeatherSourceImg;
    @BindView(R.id.weather_source_txt)
    TextView mWeatherSourceTxt;

    @BindView(R.id.weather_today_type_txt)
    TextView mWeatherTodayTypeTxt;
    @BindView(R.id.weather_today_type_img)
    ImageView mWeatherTodayTypeImg;
    @BindView(R.id.weather_today_temp_rang_txt)
    TextView mWeatherTodayTempRangTxt;
    @BindView(R.id.weather_today_aqi_img)
    ImageView mWeatherTodayAqiImg;

    @BindView(R.id.weather_tom_type_txt)
    TextView mWeatherTomTypeTxt;
    @BindView(R.id.weather_tom_temp_rang_txt)
    TextView mWeatherTomTempRangTxt;
    @BindView(R.id.weather_tom_aqi_img)
    ImageView mWeatherTomAqiImg;
    @BindView(R.id.weather_tom_type_img)
    ImageView mWeatherTomTypeImg;

    @BindView(R.id.weather_moon_type_txt)
    TextView mMoonTypeTxt;
    @BindView(R.id.weather_moon_type_img)
    ImageView mMoonTypeImg;

    @BindView(R.id.weather_history_img)
    ImageView mWeatherHistoryImg;
    @BindView(R.id.weather_history_date_txt)
    TextView mWeatherHistoryDateTxt;
    @BindView(R.id.weather_history_desc_txt)
    TextView mWeatherHistoryDescTxt;
    @BindView(R.id.weather_history_temp_txt)
    TextView mWeatherHistoryTempTxt;
    @BindView(R.id.weather_history_wind_txt)
    TextView mWeatherHistoryWindTxt;

    @BindView(R.id.weather_rain_view)
    WeatherRainView mWeatherRainView;
    @BindView(R.id.weather_forecast_view)
    Weather15DayView mWeather15DayView;

    /**
     * Set from today's weather in showWeathersResult; it chooses day or night text and icons in
     * updateObserve and updateToday.
     */
    private boolean isDayTime;//是否为白天
    /**
     * Kept after the view is destroyed so that onCreateView returns the same inflated tree instead
     * of building and binding a new one.
     */
    private View rootView;//视图
    /**
     * Top bar pixel height, computed in initViews; used for layout margins and passed to the
     * forecast ad's scroll check.
     */
    private int topBarHeight;//顶部栏高度
    /**
     * Stays null until showBgClickGuide finds the stub.
     */
    private ViewStub guideViewStub;//引导视图

    /**
     * Last background drawable delivered by the image loader, or taken from the image view in
     * resumeRefresh; handed to CityManager when this page becomes current.
     */
    private Drawable picDrawable;
    /**
     * Picture currently shown; its url is compared with each new result so the same picture is not
     * loaded twice.
     */
    private WeatherPicBean.Pic currentPic;

    /**
     * Set at the start of each result before the update methods run; updateToday, updateDayHour
     * and updateMoon read it and skip their parts when it is null.
     */
    private WeatherBean todayWeather;
    private WeatherBean tomorrowWeather;
    /**
     * Created once in initViews; updateForecast15 and onItemClick rely on it existing.
     */
    private WeatherForecastAdapter forecastAdapter;
    private LifeIndexAdapter lifeIndexAdapter;
    /**
     * Replaced on every non-empty alarm list; resumeRefresh reads its count only while the alarm
     * card is visible, which happens only after an adapter was set.
     */
    private WeatherAlarmAdapter alarmAdapter;

    /**
     * Position of this page's city, read from the arguments; position 0 alone gets the cached
     * picture and the guide tip.
     */
    private int cityIndex;//当前城市的位置
    /**
     * Position of the page currently chosen, set from outside; when it equals cityIndex this page
     * acts as the current one.
     */
    private int selectedIndex;//选择的城市位置
    private AlphaAnimation fadeInAnimation;//淡入动画
    /**
     * True after each view creation or destruction; resumeRefresh consumes it so the hour view is
     * scrolled once per view.
     */
    private boolean needsHourRefreshOnCreate;//是否需要滚动小时视图
    /**
     * Set by each new weather result and consumed by onPageVisible, which then scrolls the hour
     * view again.
     */
    private boolean hourViewDirty;//是否需要刷新
    /**
     * Seeded from a stored preference in readArguments so the tip is shown once across launches.
     */
    private boolean guideTipShown;//气泡是否已显示

    /**
     * 启动参数
     */
    public static WeatherFragment newInstance(CityBean data, int index) {
        // Packs the city fields and page position into the arguments; readArguments later reads
        // cityKey, cityTag, cityLon, cityLat and cityIndex back, so those keys must keep the same
        // names in both places.
        WeatherFragment fragment = new WeatherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cityKey", data.cityKey);
        bundle.putString("cityName", data.city);
        bundle.putInt("cityLocate", data.isLocate);
        bundle.putDouble("cityLon", data.longitude);
        bundle.putDouble("cityLat", data.latitude);
        bundle.putString("cityTag", data.getCityTag());
        bundle.putInt("cityIndex", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<WeatherPresenter> getPresenterClass() {
        return WeatherPresenter.class;
    }

    @Override
    protected Class<ForecastView> getViewClass() {
        return ForecastView.class;
    }

    /**
     * Reports exposure each time scrolling stops, but only while the fragment is attached.
     */
    @Override
    public void onScrollStop() {
        if (isAdded() && getActivity() != null) {
            reportExposure();
        }
    }

    /**
     * Ends the pull-to-refresh animation when the presenter finishes loading.
     */
    @Override
    public void hideLoading() {
        if (isAdded() && getActivity() != null) {
            mWeatherRefreshLayout.finishRefresh();
        }
    }

    /**
     * Loading is shown only by the page whose city is selected, so pages refreshing in the
     * background do not put up a loading view.
     */
    @Override
    public void showLoading() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (cityIndex == selectedIndex) {
            super.showLoading();
        }
    }

    /**
     * Fills the history card from one day's weather; a null day hides the card instead.
     */
    @Override
    public void showWeatherDetail(WeatherBean weather) {
        if (weather == null) {
            mWeatherHistoryLayout.setVisibility(View.GONE);
            return;
        }

        mWeatherHistoryLayout.setVisibility(View.VISIBLE);
        // The card shows high over low as plain text, for example high 30 and low 20 give "30/20".
        String temp = weather.high + "/" + weather.low;
        mWeatherHistoryTempTxt.setText(temp);
        mWeatherHistoryDescTxt.setText(weather.getWeatherDesc(true));
        // The icon index is looked up from the day type and day description with the day flag
        // fixed to true, so history always shows a daytime icon.
        mWeatherHistoryImg.setImageResource(WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(weather.getDayType(), weather.getDayWeather(), true)]);

        StringBuilder windBuild = new StringBuilder();
        // Wind direction and power go on two lines and are added only when the day part exists
        // with a non-empty direction; otherwise the wind text becomes empty.
        if (weather.day != null && !StringUtils.isEmpty(weather.day.wd)) {
            windBuild.append(weather.day.wd);
            windBuild.append("\n");
            windBuild.append(weather.day.wp);
        }
        // The date is a yyyyMMdd string turned into milliseconds and formatted again with a
        // pattern where the month has no leading zero and the day keeps two digits.
        long timestamp = DateUtils.parseToMillis(weather.date, "yyyyMMdd");
        mWeatherHistoryWindTxt.setText(windBuild.toString());
        mWeatherHistoryDateTxt.setText(DateUtils.format(timestamp, "yyyy年M月dd日"));
    }

    /**
     * Routes taps on the page's cards to their detail screens and records the click on the
     * matching tracked layout.
     */
    @OnClick({R.id.weather_40_forecast_layout, R.id.weather_aqi_txt, R.id.weather_bg_click_view, R.id.weather_day_hour_layout,
            R.id.weather_desc_txt, R.id.weather_history_layout, R.id.weather_temp_txt, R.id.weather_type_img,
            R.id.weather_type_txt, R.id.weather_today_layout, R.id.weather_tom_layout, R.id.weather_tags_txt,
            R.id.weather_typhoon_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weather_40_forecast_layout:
                Weather40DayForecastActivity.start(getActivity());
                mWeather40ForecastLayout.trackClick();
                break;
            case R.id.weather_aqi_txt:
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // The air quality screen opens only once the presenter holds weather data, so a
                // tap before the first result does nothing.
                if (presenter.getWeathersBean() != null) {
                    startActivity(new Intent(getActivity(), WeatherAqiActivity.class));
                    EventReporter.reportClickSimple(getActivity(), -108L, 2);
                }
                break;
            case R.id.weather_bg_click_view:
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // Tapping the background also dismisses the background guide if it was shown.
                if (guideViewStub != null) {
                    guideViewStub.setVisibility(View.GONE);
                }
                BeautyPictureActivity.start(getActivity());
                break;
            case R.id.weather_day_hour_layout:
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                mWeatherDayHourLayout.trackClick();
                break;
            // Five views of the live-weather card share one target: the realtime screen plus a
            // click report on the observer layout.
            case R.id.weather_desc_txt:
            case R.id.weather_tags_txt:
            case R.id.weather_temp_txt:
            case R.id.weather_type_img:
            case R.id.weather_type_txt:
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), WeatherRealtimeActivity.class));
                EventReporter.reportPageClick(getActivity(), -10101L, 2);
                mWeatherObserverLayout.trackClick();
                break;
            case R.id.weather_history_layout:
                startActivity(new Intent(getActivity(), WeatherHistoryActivity.class));
                mWeatherHistoryLayout.trackClick();
                break;
            case R.id.weather_today_layout:
                // The 15-day detail screen needs a date, so the tap is ignored until today's
                // weather has arrived; the tomorrow case below works the same way.
                if (!isAdded() || getActivity() == null || todayWeather == null) {
                    return;
                }
                Weather15dayDetailActivity.start(getActivity(), todayWeather.date);
                mWeatherTodayTomLayout.trackClick();
                break;
            case R.id.weather_tom_layout:
                if (!isAdded() || getActivity() == null || tomorrowWeather == null) {
                    return;
                }
                Weather15dayDetailActivity.start(getActivity(), tomorrowWeather.date);
                mWeatherTodayTomLayout.trackClick();
                break;
            case R.id.weather_typhoon_layout:
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), WeatherTyphoonActivity.class));
                EventReporter.reportClickSimple(getActivity(), -111L, 2);
                break;
        }
    }
    /**
     * The tree is inflated and bound once; bind must come before initViews, which uses the bound
     * views, and readArguments runs after initViews so the adapters exist before the presenter
     * starts sending data. A reused tree is first removed from its old parent, because a view can
     * have only one parent and adding it again would throw. The RxBus registration also happens
     * only on the first inflation.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            //初始化视图
            rootView = inflater.inflate(R.layout.fragment_weather, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            readArguments();
            needsHourRefreshOnCreate = true;
            RxBus.getInstance().register(this);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Unregistering from RxBus is wrapped so that a failure there is logged instead of ending the
     * destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            RxBus.getInstance().unregister(this);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Marks the hour view for a fresh scroll the next time resumeRefresh runs on the reused tree.
     */
    @Override
    public void onDestroyView() {
        needsHourRefreshOnCreate = true;
        super.onDestroyView();
    }

    /**
     * 对外接口
     */
    public void setSelectedIndex(int selectedIndex) {
        // Called from outside when the selected page changes; showLoading, updateAds, onPicLoaded,
        // scheduleWidgetRefresh and the fade listener compare this with cityIndex.
        this.selectedIndex = selectedIndex;
    }

    /**
     * 显示背景引导
     */
    public void showBgClickGuide() {
        // Shows the background tap guide, hides it again after 5000 ms and records in the
        // repository that it was shown; nothing happens if the stub is not found.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        guideViewStub = (ViewStub) rootView.findViewById(R.id.weather_bg_click_guide_view);
        if (guideViewStub != null) {
            guideViewStub.invalidate();
            guideViewStub.setVisibility(View.VISIBLE);
            postDelayed(this::hideBgClickGuide, 5000);
            WeatherRepository.setBgClickGuideShown();
        }
    }

    /**
     * 获取当前城市背景PicBean
     */
    public WeatherPicBean.Pic getCurrentPic() {
        // Returns null while the fragment is detached, otherwise the picture currently shown.
        return (!isAdded() || getActivity() == null) ? null : currentPic;
    }

    /**
     * 视差
     */
    public void translateParallax(int parallax) {
        // Shifts the three background layers by 60 percent of the given offset while the content
        // stays in place, for example an offset of 100 moves them 60 px.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        float transX = parallax * 0.6f;
        mWeatherPicImg.setTranslationX(transX);
        mWeatherCoverImg.setTranslationX(transX);
        mWeatherBaseBgImg.setTranslationX(transX);
    }

    /**
     * 刷新天气
     */
    public void refreshWeatherDelayed() {
        // Waits 500 ms and then asks the presenter to refresh this city's weather with the false
        // flag.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        postDelayed(this::refreshWeatherData, 500);
    }

    /**
     * On pull-to-refresh, the three ad views are reloaded or marked for reload first, then the
     * weather and the history day are requested again.
     */
    @Override
    public void onRefresh(@NonNull RefreshContainer refreshLayout) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (mWeatherBottomAdView != null) {
            mWeatherBottomAdView.loadAd();
        }

        if (mWeatherAdIndexView != null) {
            mWeatherAdIndexView.setNeedRefreshLoadAd(true);
        }

        if (mWeatherAdForecastView != null) {
            mWeatherAdForecastView.reloadAdIfNeeded(getActivity());
        }

        presenter.refreshWeather(false);
        presenter.getHistoryWeather();
    }

    /**
     * 恢复页面及执行刷新
     */
    public void resumeRefresh() {
        // Runs when this page becomes current: it publishes its background, restarts alarm
        // rolling, scrolls the hour view once per view and queues the ad and exposure work.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // A drawable that already arrived from the loader is reused directly; otherwise the one
        // already in the image view, such as the cached picture, is adopted and blurred into the
        // cover.
        if (picDrawable != null) {
            CityManager.getInstance().setBackgroundDrawable(picDrawable);
        } else if (mWeatherPicImg.getDrawable() != null) {
            picDrawable = mWeatherPicImg.getDrawable();
            CityManager.getInstance().setBackgroundDrawable(picDrawable);
            try {
                //1、毛玻璃
                Bitmap blurBitmap = BlurKit.getInstance().fastBlur(mWeatherPicImg, 20, 0.2f);
                mWeatherCoverImg.setImageBitmap(blurBitmap);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }

        // The picture is saved and its view reported again because this page has just become the
        // current one.
        if (currentPic != null) {
            WeatherRepository.saveWeatherPic(currentPic);
            EventReporter.reportView(getActivity(), currentPic.pic_id, 2);
        }

        presenter.checkCurrentWeather(false);
        // Rolling is stopped before it is restarted, and a single alarm stays still with auto
        // start turned off, the same rule updateAlarms applies.
        if (mWeatherAlarmContentLayout.getVisibility() == View.VISIBLE) {
            mWeatherAlarmRollLayout.stopRolling();
            if (alarmAdapter.getCount() > 1) {
                mWeatherAlarmRollLayout.startRolling();
            } else {
                mWeatherAlarmRollLayout.stopRolling();
                mWeatherAlarmRollLayout.setAutoStart(false);
            }
        }

        // The flag limits the hour view scroll to the first resume after the view was created or
        // recreated.
        if (needsHourRefreshOnCreate) {
            mWeatherHourView.scheduleScroll();
            needsHourRefreshOnCreate = false;
        }
        // Exposure and ad visibility are updated 500 ms later, after the page has had time to
        // settle on screen.
        postDelayed(this::updateAdsAndExposure, 500);
    }

    /**
     * 检测天气
     */
    public void checkWeatherDelayed() {
        // Like refreshWeatherDelayed it waits 500 ms, but then calls checkCurrentWeather with
        // true, whereas resumeRefresh and onPageVisible pass false.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        postDelayed(this::checkWeatherNow, 500);
    }

    /**
     * 曝光
     */
    public void reportExposureIfAdded() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        reportExposure();
    }

    /**
     * 页面可见时
     */
    public void onPageVisible() {
        // When the page becomes visible after new data arrived, the hour view is scrolled again,
        // the weather is checked and exposure is reported.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (hourViewDirty) {
            mWeatherHourView.scheduleScroll();
            hourViewDirty = false;
        }

        presenter.checkCurrentWeather(false);
        reportExposureIfAdded();
    }

    @Override
    public void onScrollChanged(int y) {
        // Over the first 800 px of scroll the cover goes from transparent to opaque and the
        // background grows to 1.2 times; for example y = 400 gives alpha 0.5 and scale 1.1. From
        // 800 px on only the alpha is pinned to 1, so the scale stays at the last value set below
        // 800.
        int coverHeight = 800;
        if (y < coverHeight) {
            mWeatherCoverImg.setAlpha(y * 1.0f / coverHeight);
            mWeatherCoverTopImg.setAlpha(y * 1.0f / coverHeight);
            //计算放大倍数
            float scale = 1.0f + y * 0.2f / coverHeight;
            mWeatherCoverImg.setScaleY(scale);
            mWeatherCoverImg.setScaleX(scale);
            mWeatherPicImg.setScaleY(scale);
            mWeatherPicImg.setScaleX(scale);
        } else {
            mWeatherCoverImg.setAlpha(1.0f);
            mWeatherCoverTopImg.setAlpha(1.0f);
        }

        // The forecast ad receives the scroll position together with the forecast card's top and
        // height and the top bar height to decide whether to load.
        if (isAdded() && getActivity() != null) {
            mWeatherAdForecastView.loadAdOnScroll(getActivity(), y,
                    mWeatherForecastLayout.getTop(),
                    mWeatherForecastLayout.getMeasuredHeight(),
                    topBarHeight);
        }
        //顶部状态栏
        updateTopBarAlpha(y);
    }

    @Override
    public void showWeathersResult(WeathersBean weathers, boolean isSearchCity) {
        // Main path for a new weather result; a detached fragment or a null result changes
        // nothing.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (weathers == null) {
            return;
        }
        // Marks the hour view so the next onPageVisible scrolls it to fit the new data.
        hourViewDirty = true;
        //保存数据
        todayWeather = weathers.getTodayWeather();
        tomorrowWeather = weathers.getTomorrowWeather(todayWeather);
        isDayTime = WeathersBean.checkIsDateOrNight(todayWeather);

        updateObserve(weathers, isSearchCity);
        updateAlarms(weathers.getAlarmAndAnomalyList());
        updateToday(weathers);
        updateDayHour(weathers);
        updateForecast15(weathers.forecast15);
        // The 40-day list goes through the presenter instead of straight to a view;
        // showForecast40Days is the view method that fills that card.
        presenter.getForecast40Items(weathers.forecast40_v2);
        updateAds(weathers.hourfc_history, weathers.forecast15);
        updateLifeIndex(weathers.indexes);
        updateSource(weathers.source);
        updateBackgroundPic(weathers.observe, isSearchCity);
        updateTyphoon(weathers);
        updateMoon(weathers.moon_phases);
        showGuideTipIfNeeded();
        // Widgets are refreshed last, once every card holds the new data, and only for the current
        // page.
        scheduleWidgetRefresh();

    }

    @Override
    public void onItemClick(View view, int position) {
        // The same listener serves the forecast and life index adapters; only clicks whose parent
        // is the forecast list open the 15-day detail for that item's date, and life index clicks
        // do nothing here.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (view != null && view.getParent() != null && view.getParent() == mWeatherForecastRecyclerView) {
            Weather15dayDetailActivity.start(getActivity(), ((WeatherBean) forecastAdapter.getItem(position)).date);
            mWeatherForecastLayout.trackClick();
        }
    }

    @Override
    public void onScrollStart() {

    }

    /**
     * VIP users get the three ad views hidden; the load calls below are still made whether or not
     * the user is VIP.
     */
    private void updateAdVisibility() {
        boolean hasWeatherVip = CityManager.getInstance().isVip();
        mWeatherAdIndexView.setVisibility(hasWeatherVip ? View.GONE : View.VISIBLE);
        mWeatherAdForecastView.setVisibility(hasWeatherVip ? View.GONE : View.VISIBLE);
        mWeatherBottomAdView.setVisibility(hasWeatherVip ? View.GONE : View.VISIBLE);
        if (mWeatherAdIndexView != null) {
            mWeatherAdIndexView.loadAd();
        }
        if (mWeatherBottomAdView != null) {
            mWeatherBottomAdView.loadAd();
        }
        if (mWeatherAdForecastView != null) {
            mWeatherAdForecastView.resetAdRequest();
            mWeatherAdForecastView.loadAdIfVisible(getActivity());
        }
    }

    private void updateTopBarAlpha(int y) {
        // Maps scroll to top bar alpha: 0 below 300 px, rising linearly to 1 at 600 px; for
        // example y = 450 gives (450 - 300) / 300 = 0.5.
        if (y < 300) {
            mWeatherTopView.setAlpha(0.0f);
        } else {
            if (y < 600) {
                mWeatherTopView.setAlpha((y - 300) * 1.0f / 300);
            } else {
                mWeatherTopView.setAlpha(1.0f);
            }
        }
    }

    /**
     * Ad-free users get all three ad views hidden. Otherwise the 24-hour ad needs hourly data and
     * the 15-day ad needs forecast data, while the float and bottom ads are set up regardless; the
     * last flag passed tells each ad whether this page is the current one.
     */
    private void updateAds(List<WeatherHourFc> hourfc, List<WeatherBean> forecast15) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (CityManager.getInstance().isAdFreeUser()) {
            mWeatherAdIndexView.setVisibility(View.GONE);
            mWeatherAdForecastView.setVisibility(View.GONE);
            mWeatherBottomAdView.setVisibility(View.GONE);
        } else {
            if (hourfc == null || hourfc.isEmpty()) {
                mWeatherAdIndexView.setVisibility(View.GONE);
            } else {
                mWeatherAdIndexView.onAdListReceived(AdConfigHelper.getAdConfig("weather_24_hour"),
                        AdConfigHelper.getAdConfig("weather_24_hour_icon"), cityIndex == selectedIndex);
            }
            mWeatherFloatAdView.show(getActivity(), AdConfigHelper.getAdConfig("weather_small_icon_right"));
            mWeatherBottomAdView.onAdListReceived(AdConfigHelper.getAdConfig("weather_top"), null, cityIndex == selectedIndex);
            if (forecast15 == null || forecast15.isEmpty()) {
                mWeatherAdForecastView.setVisibility(View.GONE);
            } else {
                mWeatherAdForecastView.setAdIndex(AdConfigHelper.getAdConfig("weather_15_day"));
                mWeatherAdForecastView.resetAdRequest();
            }

        }
    }

    /**
     * An empty list makes the alarm card INVISIBLE rather than GONE, so it keeps its space in the
     * layout.
     */
    private void updateAlarms(List<WeatherAlarmBean> data) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (data == null || data.isEmpty()) {
            mWeatherAlarmContentLayout.setVisibility(View.INVISIBLE);
        } else {
            // The adapter is created again for each non-empty list, so the latest alarms are shown.
            alarmAdapter = new WeatherAlarmAdapter(getActivity(), data);
            alarmAdapter.setOnAlarmClickListener(this);

            mWeatherAlarmRollLayout.setAdapter(alarmAdapter);
            mWeatherAlarmContentLayout.setVisibility(View.VISIBLE);
            // Rolling is stopped before deciding again, so a new adapter never starts from the old
            // rolling state; only more than one alarm rolls.
            mWeatherAlarmRollLayout.stopRolling();
            if (alarmAdapter.getCount() > 1) {
                mWeatherAlarmRollLayout.startRolling();
            } else {
                mWeatherAlarmRollLayout.setAutoStart(false);
            }
        }
    }

    /**
     * The same list feeds both the horizontal forecast list and the 15-day chart; an empty list
     * hides the whole card.
     */
    private void updateForecast15(List<WeatherBean> data) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (data == null || data.isEmpty()) {
            mWeatherForecastLayout.setVisibility(View.GONE);
        } else {
            forecastAdapter.setData(data);
            mWeather15DayView.setWeatherData(data);
            mWeatherForecastLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The hour card needs hourly history data; sunrise and sunset come from today's weather and
     * stay unchanged if today is missing.
     */
    private void updateDayHour(WeathersBean weathers) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (weathers == null || weathers.hourfc_history == null || weathers.hourfc_history.isEmpty()) {
            mWeatherDayHourLayout.setVisibility(View.GONE);
        } else {
            mWeatherHourView.setWeatherHourData(weathers);
            mWeatherDayHourLayout.setVisibility(View.VISIBLE);
            if (todayWeather != null) {
                mWeatherSunriseTxt.setText(todayWeather.sunrise);
                mWeatherSunSetTxt.setText(todayWeather.sunset);
            }
        }
    }

    /**
     * The life index items are combined with the life index ad configuration before display; an
     * empty list hides the card.
     */
    private void updateLifeIndex(List<WeatherIndexBean> data) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (data == null || data.isEmpty()) {
            mWeatherLifeLayout.setVisibility(View.GONE);
        } else {
            lifeIndexAdapter.setDataWithAds(data, AdConfigHelper.getAdConfig("life_index"));
            mWeatherLifeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the live-weather card; when the observation is missing nothing is changed and the
     * previous values stay.
     */
    private void updateObserve(WeathersBean weathers, boolean isSearchCity) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (weathers != null && weathers.observe != null) {
            mWeatherTempTxt.setText(getString(R.string.weather_temp_str, String.valueOf(weathers.observe.temp)));
            mWeatherTypeTxt.setText(weathers.observe.wthr);

            // The rain card appears only when the weather reports rain and minute-level data
            // exists; its title falls back to a string resource when the short description is
            // empty.
            if (weathers.isRain() && weathers.minute_precipitation != null) {
                //设置数据
                mWeatherRainView.setData(weathers.minute_precipitation.datas, isSearchCity);
                mWeatherRainTxt.setText(StringUtils.isEmpty(weathers.minute_precipitation.short_desc) ? getString(R.string.weather_rain_title) : weathers.minute_precipitation.short_desc);
                //显示
                mWeatherRainLayout.setVisibility(View.VISIBLE);
            } else {
                mWeatherRainLayout.setVisibility(View.GONE);
            }

            //显示TIP
            mWeatherTipTxt.setText(weathers.observe.tg_tip);
            // The main icon uses the live type and description with the day flag worked out in
            // showWeathersResult.
            mWeatherTypeImg.setImageResource(WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(weathers.observe.type, weathers.observe.wthr, isDayTime)]);

            //显示标签
            StringBuilder builder = new StringBuilder();
            if (!StringUtils.isEmpty(weathers.observe.shidu)) {
                builder.append(getString(R.string.weather_humidity));
                builder.append(weathers.observe.shidu);
                builder.append(" ");
                builder.append(" ");
            }

            if (!StringUtils.isEmpty(weathers.observe.wd)) {
                builder.append(weathers.observe.wd);
                builder.append(weathers.observe.wp);
                builder.append(" ");
                builder.append(" ");
            }

            if (!StringUtils.isEmpty(weathers.observe.uv_level)) {
                builder.append(getString(R.string.weather_uv));
                builder.append(weathers.observe.uv_level);
            }
            mWeatherTagsTxt.setText(builder.toString());

            //是否显示空气质量
            if (weathers.evn != null && !StringUtils.isEmpty(weathers.evn.aqi_level_name)) {
                mWeatherAqiTxt.setText(weathers.evn.aqi_level_name);
                mWeatherAqiTxt.setVisibility(View.VISIBLE);
            } else {
                mWeatherAqiTxt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches the background picture; a searched city keeps any picture it already shows, and the
     * same url is not loaded twice.
     */
    private void updateBackgroundPic(WeatherObserveBean observe, boolean isSearchCity) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (observe == null || observe.getWeatherPic() == null) {
            return;
        }
        if (isSearchCity && currentPic != null) {
            return;
        }
        // 同一张图片时不重新加载
        if (currentPic != null && StringUtils.isEqual(currentPic.url, observe.getWeatherPic().url)) {
            return;
        }
        //替换
        currentPic = observe.getWeatherPic();
        Logger.debug("Current pic is [" + currentPic.url + "]");
        // The drawable is delivered later through the callback, which reads the observation's
        // picture again at that time before handing it to onPicLoaded.
        ImageLoader.getInstance().loadDrawable(getActivity(), currentPic.url, ImageOptions.ScaleOptions.defaultOptions(), new DrawableTarget() {
            @Override
            public void setDrawable(Drawable d) {
                onPicLoaded(observe.getWeatherPic(), d);
            }
        });
    }

    /**
     * Shows the data source title and icon; a null source leaves the previous values.
     */
    private void updateSource(WeatherSourceBean source) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (source == null) {
            return;
        }
        mWeatherSourceTxt.setText(getString(R.string.weather_source_title, source.title));
        ImageLoader.getInstance().displayImage(getActivity(), mWeatherSourceImg, source.icon);
    }

    /**
     * The sun and moon card needs moon data and today's weather; only the first entry whose
     * isToday is true fills it, and the loop stops there.
     */
    private void updateMoon(List<WeatherMoonBean> data) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (data == null || data.isEmpty() || todayWeather == null) {
            mWeatherSunMoonLayout.setVisibility(View.GONE);
        } else {
            mWeatherSunMoonLayout.setVisibility(View.VISIBLE);
            for (WeatherMoonBean item : data) {
                if (item == null || !item.isToday()) {
                    continue;
                }
                mMoonTypeTxt.setText(item.name);
                ImageLoader.getInstance().displayImage(getActivity(), mMoonTypeImg, item.img);
                mSunriseView.setTimes(todayWeather.sunrise, todayWeather.sunset);
                mMoonView.setTimes(item.rise_time, item.rise_time_flag, item.fall_time, item.fall_time_flag);
                break;
            }
        }
    }

    /**
     * Today's text and icon follow the day or night flag, while tomorrow always uses daytime
     * values. An AQI icon is set only when a level name exists, otherwise the previous icon stays.
     */
    private void updateToday(WeathersBean weathers) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (weathers == null) {
            return;
        }
        if (todayWeather != null) {
            mWeatherTodayTypeTxt.setText(isDayTime ? todayWeather.getDayWeather() : todayWeather.getNightWeather());
            mWeatherTodayTypeImg.setImageResource(WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(todayWeather.getWeatherType(isDayTime), todayWeather.getWeatherDesc(isDayTime), isDayTime)]);
            mWeatherTodayTempRangTxt.setText(WeathersBean.getTemperatureRangeText(String.valueOf(todayWeather.high), String.valueOf(todayWeather.low)));
            if (!StringUtils.isEmpty(todayWeather.aqi_level_name)) {
                mWeatherTodayAqiImg.setImageResource(WeathersBean.getWeatherEnvAqiImg(todayWeather.aqi_level));
            }
        }

        if (tomorrowWeather != null) {
            mWeatherTomTypeTxt.setText(tomorrowWeather.getDayWeather());
            mWeatherTomTempRangTxt.setText(WeathersBean.getTemperatureRangeText(String.valueOf(tomorrowWeather.high), String.valueOf(tomorrowWeather.low)));
            if (!StringUtils.isEmpty(tomorrowWeather.aqi_level_name)) {
                mWeatherTomAqiImg.setImageResource(WeathersBean.getWeatherEnvAqiImg(tomorrowWeather.aqi_level));
            }
            mWeatherTomTypeImg.setImageResource(WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(tomorrowWeather.getWeatherType(true), tomorrowWeather.getWeatherDesc(true), true)]);
        }
    }

    private void updateTyphoon(WeathersBean weathers) {
        // Reads the result without a null check; showWeathersResult calls it only after returning
        // on a null result.
        mWeatherTyphoonLayout.setVisibility(weathers.isCityHasTyphoon() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the first city shows the tip, and only once; the stored flag keeps it from showing
     * again on later launches, and it hides itself after 5000 ms.
     */
    private void showGuideTipIfNeeded() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (cityIndex == 0 && !guideTipShown) {
            mWeatherGuideTipTxt.setVisibility(View.VISIBLE);
            PrefUtils.putBoolean("0x0026", true);
            guideTipShown = true;
            postDelayed(this::hideGuideTip, 5000);
        }
    }

    /**
     * Only the current page refreshes the notification and widgets, 500 ms after its data is
     * shown.
     */
    private void scheduleWidgetRefresh() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (cityIndex == selectedIndex) {
            postDelayed(this::refreshWidget, 500);
        }
    }

    /**
     * A null drawable keeps the old image but sets picDrawable to null, so the fade end falls back
     * to the default background. The blur is posted to the image view so it runs after this call
     * returns, with the new drawable in place. Only the current page publishes the drawable, saves
     * the picture and reports the view; errors are logged.
     */
    private void onPicLoaded(WeatherPicBean.Pic bean, Drawable drawable) {
        try {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            if (drawable != null) {
                mWeatherPicImg.setImageDrawable(drawable);
            }
            this.picDrawable = drawable;
            mWeatherPicImg.startAnimation(fadeInAnimation);
            mWeatherPicImg.post(this::blurCover);
            if (cityIndex == selectedIndex) {
                CityManager.getInstance().setBackgroundDrawable(drawable);
                WeatherRepository.saveWeatherPic(bean);
                EventReporter.reportView(getActivity(), currentPic.pic_id, 2);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Fades the picture from 0.1 to full opacity over 600 ms; the listener copies the result to
     * the base layer when it ends.
     */
    private void initFadeAnimation() {
        fadeInAnimation = new AlphaAnimation(0.1f, 1.0f);
        fadeInAnimation.setAnimationListener(fadeListener);
        fadeInAnimation.setDuration(600);
    }

    /**
     * Reads the city back from the arguments and starts loading. The guide flag is read before any
     * result can call showGuideTipIfNeeded, and the cached picture is shown before the presenter
     * request so it is visible while data loads. Missing coordinates default to 0.
     */
    private void readArguments() {
        if (getActivity() == null) {
            return;
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            String cityKey = bundle.getString("cityKey");
            String name = bundle.getString("cityTag"); //此值可能没有
            double lon = bundle.getDouble("cityLon", 0);
            double lat = bundle.getDouble("cityLat", 0);
            cityIndex = bundle.getInt("cityIndex");
            guideTipShown = PrefUtils.getBoolean("0x0026", false);
            //显示之前的图片
            showCachedPic();
            //设置数据
            presenter.initWeatherCity(cityKey, name, lon, lat);
            presenter.getHistoryWeather();
        }
    }

    /**
     * Only the first city reuses the background drawable held by CityManager, with the saved
     * picture as currentPic, and blurs it once the image view has it; any error is logged.
     */
    private void showCachedPic() {
        try {
            if (cityIndex == 0 && CityManager.getInstance().getBackgroundDrawable() != null) {
                //直接显示之前的缓存图片
                currentPic = WeatherRepository.getWeatherPic();
                mWeatherPicImg.setImageDrawable(CityManager.getInstance().getBackgroundDrawable());
                mWeatherBaseBgImg.setImageDrawable(CityManager.getInstance().getBackgroundDrawable());
                mWeatherPicImg.post(this::blurCoverFromCache);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Registers each tracked card with its event id and a task name; reportExposure and the click
     * handlers use this registration.
     */
    private void setupStatistics() {
        mWeatherAlarmContentLayout.prepare(-102L, 2, 0);
        mWeatherObserverLayout.prepareWithArg(-101L, 2, "task", "live_weather");
        mWeatherTodayTomLayout.prepareWithArg(-101L, 2, "task", "today_tomorrow");
        mWeatherRainLayout.prepareWithArg(-101L, 2, "task", "2hour");
        mWeatherDayHourLayout.prepareWithArg(-101L, 2, "task", "24hour");
        mWeatherForecastLayout.prepareWithArg(-101L, 2, "task", "15day");
        mWeatherLifeLayout.prepareWithArg(-101L, 2, "task", "Life_tips");
        mWeather40ForecastLayout.prepareWithArg(-101L, 2, "task", "40day");
        mWeatherSunMoonLayout.prepareWithArg(-101L, 2, "task", "sun-moon");
        mWeatherHistoryLayout.prepareWithArg(-101L, 2, "task", "history");
        mWeatherSourceLayout.prepare(-107L, 2, 0);
        mWeatherTyphoonLayout.prepare(-111L, 2, 0);
    }

    /**
     * One-time view setup run before any data arrives; the steps below depend on the bound views.
     */
    private void initViews() {
        if (getActivity() == null) {
            return;
        }

        //1、设置刷新控件
        mWeatherRefreshLayout.setRefreshEnabled(true);
        mWeatherRefreshLayout.setLoadMoreEnabled(false);
        mWeatherRefreshLayout.setRefreshListener(this);
        mWeatherRefreshLayout.setOverScrollDragEnabled(false);
        mWeatherRefreshLayout.setOverScrollBounceEnabled(false);
        mWeatherRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //2、设置控件高度
        topBarHeight = getResources().getDimensionPixelSize(R.dimen.common_len_102px) + ScreenUtils.getStatusBarHeight(getActivity());
        //3、设置控件高度
        adjustLayoutHeights();
        //4、统计
        setupStatistics();
        //5、动画
        initFadeAnimation();

        mWeatherTempTxt.setTypeface(FontLoader.loadDinFont(getActivity()));
        mWeatherScrollView.setOnScrollListener(this);

        mWeatherForecastRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mWeatherForecastRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        forecastAdapter = new WeatherForecastAdapter(getActivity());
        forecastAdapter.setOnItemClickListener(this);
        mWeatherForecastRecyclerView.setAdapter(forecastAdapter);

        // The life index grid has four columns and shares this fragment as click listener with the
        // forecast list.
        mWeatherLifeRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mWeatherLifeRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lifeIndexAdapter = new LifeIndexAdapter(getActivity());
        lifeIndexAdapter.setOnItemClickListener(this);
        mWeatherLifeRecyclerView.setAdapter(lifeIndexAdapter);
    }

    /**
     * Sizes the top bar, pushes the refresh layout below it and sets the live-weather card height
     * from the screen height.
     */
    private void adjustLayoutHeights() {
        //1、设置顶部view
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mWeatherTopView.getLayoutParams();
        layoutParams.height = topBarHeight;
        mWeatherTopView.setLayoutParams(layoutParams);

        //2、设置刷新控件的topMargin
        FrameLayout.LayoutParams refreshParams = (FrameLayout.LayoutParams) mWeatherRefreshLayout.getLayoutParams();
        refreshParams.topMargin = topBarHeight;
        mWeatherRefreshLayout.setLayoutParams(refreshParams);

        //3、设置实况高度
        LinearLayout.LayoutParams observerParams = (LinearLayout.LayoutParams) mWeatherObserverLayout.getLayoutParams();
        //屏幕高度-topBar
        int contentHeight = DensityUtils.getInstance().getScreenHeight() - topBarHeight;
        // When the screen space below the top bar, minus the 312px dimension, is smaller than the
        // 1042px dimension, the card takes the space minus the 128px dimension instead, leaving
        // less room below it on short screens.
        if (contentHeight - getResources().getDimensionPixelSize(R.dimen.common_len_312px) < getResources().getDimensionPixelSize(R.dimen.common_len_1042px)) {
            observerParams.height = contentHeight - getResources().getDimensionPixelSize(R.dimen.common_len_128px);
        } else {
            observerParams.height = contentHeight - getResources().getDimensionPixelSize(R.dimen.common_len_312px);
        }
        mWeatherObserverLayout.setLayoutParams(observerParams);
    }

    private void hideGuideTip() {
        mWeatherGuideTipTxt.setVisibility(View.GONE);
    }

    /**
     * Updates the notification and sends a package broadcast so widgets redraw with the new data.
     */
    private void refreshWidget() {
        WeatherNotification.show(CityManager.appContext);
        IntentHelper.sendPackageBroadcast(getActivity(), "cn.lannenia.weather.WEATHER.WIDGET.REFRESH");
    }

    private void refreshWeatherData() {
        presenter.refreshWeather(false);
    }

    /**
     * Blurs the current picture into the cover; a failure is ignored and the cover keeps its
     * previous bitmap.
     */
    private void blurCover() {
        try {
            //1、毛玻璃
            Bitmap blurBitmap = BlurKit.getInstance().fastBlur(mWeatherPicImg, 20, 0.2f);
            mWeatherCoverImg.setImageBitmap(blurBitmap);
        } catch (Exception e) {

        }
    }

    /**
     * Reports exposure before the ads are reloaded and their visibility set.
     */
    private void updateAdsAndExposure() {
        reportExposure();
        updateAdVisibility();
    }

    private void checkWeatherNow() {
        presenter.checkCurrentWeather(true);
    }

    /**
     * Blurs the cached picture into the cover and reports a view of the saved picture, skipped
     * when detached; errors are ignored.
     */
    private void blurCoverFromCache() {
        try {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            //1、毛玻璃
            Bitmap blurBitmap = BlurKit.getInstance().fastBlur(mWeatherPicImg, 20, 0.2f);
            mWeatherCoverImg.setImageBitmap(blurBitmap);
            EventReporter.reportView(getActivity(), currentPic.pic_id, 2);
        } catch (Exception e) {

        }
    }

    private void hideBgClickGuide() {
        guideViewStub.setVisibility(View.GONE);
    }

    /**
     * 曝光
     */
    private void reportExposure() {
        // Each tracked view is checked against the range from 0 to the screen height, so a card
        // counts only while it lies on screen.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        ExposureTracker.dispatchExposure(mWeatherAlarmContentLayout, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeatherObserverLayout, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeatherTodayTomLayout, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeatherRainLayout, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeatherDayHourLayout, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeatherAdIndexView, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeatherForecastLayout, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeatherTyphoonLayout, 0, DensityUtils.getInstance().getScreenHeight());

        ExposureTracker.dispatchExposure(mWeatherAdForecastView, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeather40ForecastLayout, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeatherBottomAdView, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeatherFloatAdView, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeatherLifeRecyclerView, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeatherLifeLayout, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeatherSourceLayout, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeatherHistoryLayout, 0, DensityUtils.getInstance().getScreenHeight());
        ExposureTracker.dispatchExposure(mWeatherSunMoonLayout, 0, DensityUtils.getInstance().getScreenHeight());
    }

    /**
     * Repeats the ad reload steps of onRefresh without requesting new weather.
     */
    public void refreshAds() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (mWeatherBottomAdView != null) {
            mWeatherBottomAdView.loadAd();
        }
        if (mWeatherAdIndexView != null) {
            mWeatherAdIndexView.setNeedRefreshLoadAd(true);
        }
        if (mWeatherAdForecastView != null) {
            mWeatherAdForecastView.reloadAdIfNeeded(getActivity());
        }
    }

    /**
     * Runs on the main thread and waits 700 ms before showing or hiding the ads for the new VIP
     * state.
     */
    @EventSubscribe(thread = ThreadMode.MAIN_THREAD)
    public void onVipChangeEvent(VipChangeEvent event) {
        postDelayed(this::updateAdVisibility, 700);
    }

    @Override
    public void showForecast40Days(List<Forecast40DayItem> dayItemList) {
        // Fills the four preview slots in order, for example two items show the first two slots
        // and hide the other two, while items past the fourth are ignored; an empty or null list
        // hides the card.
        if (dayItemList != null && !dayItemList.isEmpty()) {
            mWeather40ForecastLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < mForecastViewsList.size(); i++) {
                if (i < dayItemList.size()) {
                    mForecastViewsList.get(i).setVisibility(View.VISIBLE);
                    mForecastViewsList.get(i).setForecastItem(dayItemList.get(i));
                } else {
                    mForecastViewsList.get(i).setVisibility(View.GONE);
                }
            }
            return;
        }
        mWeather40ForecastLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAlarmClick(WeatherAlarmBean weatherAlarm) {
        // Alarms open the alarm detail and typhoons the typhoon screen; any other type opens the
        // anomaly screen only when the presenter holds anomaly text. The click is tracked in every
        // case, even when nothing opens.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (weatherAlarm.showType == WeatherAlarmBean.TYPE_ALARM) {
            WeatherAlarmDetailActivity.launch(getActivity(), weatherAlarm, presenter.getWeatherIndex());
        } else if (weatherAlarm.showType == WeatherAlarmBean.TYPE_TYPHOON) {
            //进入台风页面
            startActivity(new Intent(getActivity(), WeatherTyphoonActivity.class));
        } else {
            String anomaly = presenter.getWeathersAnomaly();
            if (!StringUtils.isEmpty(anomaly)) {
                //气象异动
                WeatherAnomalyActivity.start(getActivity(), anomaly, presenter.getWeatherCityKey(), presenter.getWeatherIndex());
            }
        }
        mWeatherAlarmContentLayout.trackClick();
    }

    /**
     * Runs once the picture fade-in ends: the base layer takes the loaded drawable, and the
     * current page also publishes it and saves the picture; with no drawable the default
     * background is shown.
     */
    private final Animation.AnimationListener fadeListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // no op
        }

        @Override
        public void onAnimationRepeat(Animation a) {
            // no op
        }

        @Override
        public void onAnimationEnd(Animation a) {
            if (picDrawable != null && getActivity() != null) {
                if (cityIndex == selectedIndex) {
                    CityManager.getInstance().setBackgroundDrawable(picDrawable);
                    WeatherRepository.saveWeatherPic(currentPic);
                }
                mWeatherBaseBgImg.setImageDrawable(picDrawable);
            } else {
                mWeatherBaseBgImg.setImageResource(R.drawable.default_weather_bg);
            }
        }
    };
}
