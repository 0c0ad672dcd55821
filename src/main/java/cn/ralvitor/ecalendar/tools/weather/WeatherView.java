/*
 * Builds and drives a scrolling stack of weather cards for one city inside a pull-to-refresh
 * layout. initView sets up the scroll view and its vertical container. setCityKey creates the card
 * layouts and loads cached data through loadWeather, while refreshData either reloads on a
 * background thread or, for fresh data, only reports the background. buildItemList decides which
 * cards appear and in what order, createItemView maps each entry to its card view, and bindItems
 * pushes weatherData and the ad beans into those cards. initLayouts must run before buildItemList
 * and bindItems, because both read the card layout fields it fills.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AdDex24Bean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.weather.WeatherStorage;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.astro.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class WeatherView extends PullToRefreshRelativeLayout {
    public static final int ACTION_TURN_LEFT = 0, ACTION_TURN_RIGHT = 1, ACTION_CONFIG_WEATHER = 2, ACTION_INDEX = 3,
            ACTION_LUNAR = 4, ACTION_SHARE = 5, ACTION_LOAD_DATA_SUCCEED = 6, ACTION_MORE_SITE = 7, ACTION_CITY_ADDED = 8;
    OnViewActionListener viewActionListener;

    public void setOnViewActionListener(OnViewActionListener listener) {
        this.viewActionListener = listener;
    }

    /**
     * cityKey selects the cached record in loadWeather; an empty key makes loadWeather clear
     * weatherData.
     */
    String cityKey, cityName;
    /**
     * Null until a load succeeds; buildItemList does nothing while it is null.
     */
    WeathersBean weatherData;
    boolean contentInflated; // 内容View是否已经加载
    boolean viewsCreated = false; // 主Layout是否创建完成
    int scrollDistance;
    private ObservableScrollView scrollView;
    private LinearLayout contentLayout;
    WeatherHeaderLayout headerLayout;
    private WeatherHourlyLayout hourlyLayout;
    private WeatherForecastLayout forecastLayout;
    private WeatherBannerLayout bannerLayout;
    private WeatherSunLayout sunLayout;
    private WeatherSuggestLayout suggestLayout;
    private WeatherBigAdLayout sunAdLayout;
    private WeatherBigAdLayout bigAdLayout;
    WeatherSmallAdLayout smallAdLayout;

    /**
     * isActive decides whether updateBackground reports anything; listBuilt stays false until the
     * first buildItemList.
     */
    private boolean isActive = false, listBuilt = false;
    public Context context;

    /**
     * View types and Handler message codes share this block. typeEmpty (0) is the header card
     * type, and the other card types appear as the literal numbers 2 to 9 in buildItemList,
     * createItemView and bindItems, which must stay in step.
     */
    private final int typeEmpty = 0, msgLoadWeather = 10, msgShowAds = 11, typeSun = 12, typeHeader = 13, typeSuggest = 14;
    /**
     * The order of this list is the top-to-bottom order of children in contentLayout.
     */
    private ArrayList<ViewItem> items = new ArrayList<ViewItem>();
    private PullToRefreshRelativeLayout.RefreshListener pullRefreshListener = new WeatherPullRefreshListener(this);

    public int getScrollDistance() {
        return scrollDistance;
    }

    public WeathersBean getWeatherData() {
        return weatherData;
    }

    Handler messageHandler = new WeatherHandler(this);
    /**
     * bindItems reads the header icon and banner entries by key; a missing key hands null to the
     * card.
     */
    private HashMap<String, AdDex24Bean> adBeanMap = new HashMap<>();

    /**
     * Replaces the whole map; the new entries reach the cards on the next bindItems.
     */
    public void setAdBeanMap(HashMap<String, AdDex24Bean> map) {
        this.adBeanMap = map;
    }

    public void setRefreshWeatherListener(RefreshWeatherListener listener) {
        this.refreshWeatherListener = listener;
    }

    public interface RefreshWeatherListener {
        void onRefreshStart();

        void onRefreshProgress(int progress);

        void onBackgroundChanged(Boolean active, String path);

        void onRefreshSuccess();

        void onRefreshFailed();

        void onScrollTop();

        void onScrollBottom();
    }

    RefreshWeatherListener refreshWeatherListener;

    /**
     * The header and content cards come from their layouts' getView, while the three ad slots are
     * the ad layouts themselves. An unknown type, a null view, an index out of range or any
     * exception falls through to a 1-pixel-high empty TextView, so contentLayout always receives
     * exactly one child per item.
     */
    private View createItemView(int index) {
        View card = null;
        try {
            int type = items.get(index).viewType;
            switch (type) {
                case typeEmpty:
                    card = headerLayout.getView();
                    break;
                case 2:
                    card = hourlyLayout.getView();
                    break;
                case 3:
                    card = forecastLayout.getView();
                    break;
                case 4:
                    card = bannerLayout.getView();
                    break;
                case 5:
                    card = sunLayout.getView();
                    break;
                case 6:
                    card = suggestLayout.getView();
                    break;
                case 7:
                    card = smallAdLayout;
                    break;
                case 8:
                    card = bigAdLayout;
                    break;
                case 9:
                    card = sunAdLayout;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (card == null) {
                TextView empty = new TextView(context);
                empty.setHeight(1);
                card = empty;
            }
        }

        return card;
    }

    /**
     * viewsCreated is set first, so setCityKey will not create the layouts again. There are two
     * separate big-ad instances, one placed after the forecast and one after the banner, because
     * an Android view can have only one parent.
     */
    final void initLayouts() {
        viewsCreated = true;
        headerLayout = new WeatherHeaderLayout(context);
        hourlyLayout = new WeatherHourlyLayout(context);
        forecastLayout = new WeatherForecastLayout(context);
        bannerLayout = new WeatherBannerLayout(context);
        sunLayout = new WeatherSunLayout(context);
        suggestLayout = new WeatherSuggestLayout(context);
        smallAdLayout = new WeatherSmallAdLayout(context);
        smallAdLayout.setAdLoadListener(new WeatherAdLoadListener(this));
        bigAdLayout = new WeatherBigAdLayout(context);
        sunAdLayout = new WeatherBigAdLayout(context);
    }

    final void refreshData() {
        // 数据不为空且距离上次刷新不足5分钟时，只更新背景
        if (weatherData != null) {
            // Example: data updated 120000 ms ago is under the 300000 ms limit, so only the
            // background is reported. Data 400000 ms old falls through to loadWeather(1).
            if ((System.currentTimeMillis() - weatherData.updatetime) < 300000) {
                updateBackground();
                this.onTouchEnd();
                return;
            }
        }
        // Type 1 starts the background refresh thread; onTouchEnd then requests the three ads
        // either way.
        loadWeather(1);
        onTouchEnd();
    }

    /**
     * Binds only the card types present in items. Any exception is printed and ends binding for
     * the rest of the list.
     */
    final void bindItems() {
        try {
            for (int i = 0; i < items.size(); i++) {
                switch (items.get(i).viewType) {
                    case 0:
                        // The header gets two optional ad beans, and either may be null.
                        headerLayout.setData(weatherData, adBeanMap.get("weather_icon_up"), adBeanMap.get("weather_icon_down"));
                        break;
                    case 2:
                        hourlyLayout.setData(weatherData);
                        break;
                    case 3:
                        forecastLayout.setData(weatherData);
                        break;
                    case 4:
                        bannerLayout.setData(weatherData, adBeanMap.get("weather_banner"));
                        // The 15-day ad card is shown only when the data has at least one index
                        // entry. It is hidden otherwise, including when weatherData is null.
                        if (weatherData != null && weatherData.zhishuList != null && !weatherData.zhishuList.isEmpty()) {
                            if (bigAdLayout != null) {
                                bigAdLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (bigAdLayout != null) {
                                bigAdLayout.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 5:
                        if (weatherData == null || weatherData.weatherList == null) {
                            break;
                        }

                        // A getTodayPosition result of -1 falls back to the first day.
                        int pos = weatherData.getTodayPosition();
                        if (pos == -1) {
                            pos = 0;
                        }
                        if (pos >= weatherData.weatherList.size()) {
                            return;
                        }
                        WeatherBean day = weatherData.weatherList.get(pos);
                        if (day == null) {
                            break;
                        }
                        String sunrise, sunset;
                        sunrise = day.sunrise;
                        sunset = day.sunset;

                        // Without both times, setSunTime is not called and the sun card is left
                        // untouched.
                        if (TextUtils.isEmpty(sunrise) || TextUtils.isEmpty(sunset)) {
                            break;
                        }
                        sunLayout.setSunTime(sunrise, sunset);
                        break;
                    case 6:
                        if (weatherData != null) {
                            suggestLayout.setData(weatherData);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed order: header, small ad, hourly, forecast, 15-day ad, banner, sunrise ad. Then comes
     * the sun card, only if today's entry has both sunrise and sunset, and the suggest card, only
     * if source_title is non-empty. All children are removed before re-adding, since the same card
     * views are reused and may not be added to a second parent.
     */
    final void buildItemList() {
        if (weatherData == null) {
            return;
        }
        String sunrise, sunset;
        items.clear();
        // The first build does not report the background here; every later rebuild does.
        if (listBuilt) {
            updateBackground();
        }
        listBuilt = true;

        ViewItem item = new ViewItem();
        item.isFullWidth = false;
        item.viewType = typeEmpty;
        items.add(item);

        item = new ViewItem();
        item.isFullWidth = false;
        item.viewType = 7;
        items.add(item);

        item = new ViewItem();
        item.isFullWidth = false;
        item.viewType = 2;
        items.add(item);

        item = new ViewItem();
        item.isFullWidth = false;
        item.viewType = 3;
        items.add(item);

        item = new ViewItem();
        item.isFullWidth = false;
        item.viewType = 8;
        items.add(item);

        item = new ViewItem();
        item.isFullWidth = false;
        item.viewType = 4;
        items.add(item);

        item = new ViewItem();
        item.isFullWidth = false;
        item.viewType = 9;
        items.add(item);

        if (weatherData != null && weatherData.weatherList != null) {
            int pos = weatherData.getTodayPosition();
            if (pos == -1) {
                pos = 0;
            }
            if (pos >= weatherData.weatherList.size()) {
                return;
            }
            WeatherBean day = weatherData.weatherList.get(pos);
            if (day != null) { // 日出、日落
                sunrise = day.sunrise;
                sunset = day.sunset;
                if (!TextUtils.isEmpty(sunrise) && !TextUtils.isEmpty(sunset)) {
                    item = new ViewItem();
                    item.isFullWidth = true;
                    item.viewType = 5;
                    items.add(item);
                }
            }
        }

        if (!TextUtils.isEmpty(weatherData.source_title)) {
            item = new ViewItem();
            item.isFullWidth = false;
            item.viewType = 6;
            items.add(item);
        }

        contentLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            contentLayout.addView(createItemView(i));
        }
        contentInflated = true;
    }

    /**
     * Picks today's background image and reports it. Nothing happens without a listener, while
     * inactive, or without a day list. A city-level dayBgPic or nightBgPic, chosen by
     * CalendarUtils.isDaytime, overrides the same field of the day entry. Example: in daytime with
     * weatherData.dayBgPic empty, the day's dayBgPic is sent; if both are empty, an empty string
     * is sent.
     */
    final void updateBackground() {
        if (refreshWeatherListener != null && isActive && weatherData != null && weatherData.weatherList != null) {
            int pos = weatherData.getTodayPosition();
            if (pos == -1) {
                pos = 0;
            }
            if (pos >= weatherData.weatherList.size()) {
                return;
            }
            WeatherBean day = weatherData.weatherList.get(pos);
            String dayBgPic = "";
            if (CalendarUtils.isDaytime(day)) {
                if (!TextUtils.isEmpty(weatherData.dayBgPic)) {
                    dayBgPic = weatherData.dayBgPic;
                } else {
                    dayBgPic = day.dayBgPic;
                }
            } else {
                if (!TextUtils.isEmpty(weatherData.nightBgPic)) {
                    dayBgPic = weatherData.nightBgPic;
                } else {
                    dayBgPic = day.nightBgPic;
                }
            }

            refreshWeatherListener.onBackgroundChanged(isActive, dayBgPic);
        }
    }

    /**
     * Asks each ad card to load its named slot. The null checks let this run before initLayouts
     * has created the cards.
     */
    public void onTouchEnd() {
        if (sunAdLayout != null) {
            sunAdLayout.loadAd("weather_sunrise_sunset");
        }
        if (smallAdLayout != null) {
            smallAdLayout.loadAd("weather_24_hour");
        }
        if (bigAdLayout != null) {
            bigAdLayout.loadAd("weather_15_day");
        }
    }

    /**
     * Makes the small ad animate and the two big ad cards show, then notifies the suggest card.
     * setActive(true) calls it.
     */
    public void pauseAds() {
        if (smallAdLayout != null) {
            smallAdLayout.animateAd();
        }
        if (sunAdLayout != null) {
            sunAdLayout.showAdLayout();
        }
        if (bigAdLayout != null) {
            bigAdLayout.showAdLayout();
        }
        if (suggestLayout != null) {
            suggestLayout.onShow();
        }
    }

    /**
     * Called from both constructors; it must finish before setCityKey, which reads
     * settingsManager.
     */
    private void initView(Context context) {
        this.context = context;

        settingsManager = SettingsManager.getInstance(context);

        scrollView = new ObservableScrollView(context);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(scrollView, lp);

        contentLayout = new LinearLayout(context);
        contentLayout.setFocusable(false);
        contentLayout.setFocusableInTouchMode(false);
        // Blocks focus on every card, so no child can take focus inside the scroll view.
        contentLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.addView(contentLayout, lp);

        // Hands the scroll view and the pull listener to PullToRefreshRelativeLayout.
        setScrollView(scrollView);
        setOnRefreshListener(this.pullRefreshListener);

        setTextColorType(1);
        hideHeader();

        // 50 dp is converted to pixels for the current screen density.
        setRefreshTopViewHeight(CalendarUtils.dip2px(context, 50f));

        scrollView.setScrollViewListener(new WeatherScrollListener(this));
    }

    public WeatherView(Context context) {
        super(context);
        initView(context);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private SettingsManager settingsManager;

    /**
     * The current city loads from cache at once, creating the layouts if needed. Other cities
     * whose layouts do not exist yet post msgLoadWeather 500 to 699 ms later (nextInt(200) gives 0
     * to 199), so each page gets its own delay. Once their layouts exist, they load from cache at
     * once.
     */
    public void setCityKey(String cityName, String cityKey) {
        this.cityName = cityName;
        this.cityKey = cityKey;
        if (settingsManager.getCurrentCityKey().equals(cityKey)) {
            if (!viewsCreated) {
                initLayouts();
            }
            loadWeather(0);
        } else {
            if (!viewsCreated) {
                messageHandler.sendEmptyMessageDelayed(msgLoadWeather, new Random().nextInt(200) + 500);
            } else {
                loadWeather(0);
            }
        }
    }

    /**
     * Leaving drops any pending msgShowAds and ends a running refresh. Entering posts msgShowAds
     * after 100 ms and calls pauseAds immediately.
     */
    public void setActive(boolean active) {
        this.isActive = active;
        if (!active) {
            messageHandler.removeMessages(msgShowAds);
            this.onRefreshComplete();
        } else {
            messageHandler.sendEmptyMessageDelayed(msgShowAds, 100);
            pauseAds();
        }
    }

    /**
     * Synchronized on this view, so two calls never run their bodies at once. Type 0 reads the
     * cached record on the caller's thread and then posts message 0; a read exception keeps the
     * previous weatherData. Any other type starts a WeatherRefreshThread that is given this view.
     */
    public synchronized void loadWeather(final int type) {
        if (type == 0) { // 缓存加载
            if (!TextUtils.isEmpty(cityKey)) {
                try {
                    weatherData = WeatherStorage.loadWeathers(context, cityKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                weatherData = null;
            }
            messageHandler.sendEmptyMessage(0);
        } else { // 后台线程刷新
            new WeatherRefreshThread(this).start();
        }
    }

    /**
     * viewType defaults to 0, the header type.
     */
    private class ViewItem {
        public int viewType = 0;
        public boolean isFullWidth = false;
    }

}
