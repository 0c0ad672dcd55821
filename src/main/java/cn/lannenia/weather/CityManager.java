/*
 * Keeps process-wide weather app state in a lazily created singleton: the saved city list with
 * each city's latest weather, the distribution channel, the ad and VIP flags, and whether any
 * screen is visible. WeatherApplication calls init once, after preferences and the channel are set
 * up. init opens the databases and registers ForegroundCallbacks, which count started screens to
 * track time spent in the background. The city methods other than setCityList all go through
 * getCityList, change that one shared list in place and save it back through WeatherRepository.
 * The ad and VIP flags are copied from preferences into fields, so loadAbTest, loadBlockAdFlag and
 * loadVipStatus must run before the matching getters reflect stored values.
 */
package cn.lannenia.weather;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import cn.ralvitor.logger.Logger;
import cn.lannenia.analytics.Analytics;
import cn.lannenia.weather.advert.model.bean.AbTestBean;
import cn.lannenia.weather.advert.model.bean.AdDexLayoutBean;
import cn.lannenia.weather.common.utils.FileIoUtils;
import cn.lannenia.weather.data.AppDatabase;
import cn.lannenia.weather.data.DistrictDatabase;
import cn.lannenia.weather.module.main.model.bean.LocationBean;
import cn.lannenia.weather.module.main.model.bean.LoginInfoBean;
import cn.lannenia.weather.module.main.ui.SplashActivity;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.common.FileDirUtil;
import cn.lannenia.wlweather.privacy.PrivacyManager;
import cn.lannenia.wlweather.event.LocateResult;
import cn.lannenia.wlweather.utils.JsonUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.support.DeviceInfo;
import cn.lannenia.wlweather.support.LocationHelper;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityManager {

    private static CityManager instance;
    /**
     * True once a privacy agreement time is stored (see updateReadyState) or after
     * WeatherApplication.initThirdParty; every SDK setup step in WeatherApplication reads it.
     */
    public static boolean isReady = false;
    /** Set once the privacy agreement has started the third-party SDKs in this process. */
    public static boolean appInitialized = false;
    /**
     * Set by init; initDatabases, refreshLocation, fetchOaid and the splash restart read it, so
     * they rely on init having run first.
     */
    public static Context appContext;
    /**
     * Stays null when the database file checked in initDatabases does not exist.
     */
    public AppDatabase appDatabase;
    public DistrictDatabase districtDatabase;
    /**
     * Shared city list, loaded lazily by getCityList; callers that get it share the same instance
     * that later methods mutate and persist as a whole.
     */
    private List<CityBean> cityList;
    private String channel;
    private int startTimes;
    private Drawable backgroundDrawable;
    /**
     * Foreground tracking kept by ForegroundCallbacks: activityCount is started minus stopped
     * screens, and backgroundTime is when that count last fell to zero, or 0 after a reset.
     */
    private boolean isForeground = false;
    private int activityCount = 0;
    private long backgroundTime = 0;
    private boolean isBlockAdOpen;
    private boolean privacyAgreed;
    private boolean isVip;
    private LoginInfoBean loginInfo;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static CityManager getInstance() {
        if (instance == null) {
            synchronized (CityManager.class) {
                if (instance == null)
                    instance = new CityManager();
            }
        }
        return instance;
    }

    public void init(WeatherApplication application,Context context) {
        // Must be set before initDatabases, which builds its file path from appContext.
        appContext = context;
        initDatabases();
        DeviceInfo.setInitialized(false);
        ApiConfig.init(context);
        // A new application has no screen started yet.
        activityCount = 0;
        isForeground = false;
        // Registered on the application so the start and stop of every screen in the process
        // update the foreground count.
        application.registerActivityLifecycleCallbacks(new ForegroundCallbacks());
        // Reads preferences, so PrefUtils must already be initialized; WeatherApplication does
        // this in initModules before calling init.
        loadVipStatus();
    }

    public static void updateReadyState(String channel) {
        // A nonzero stored agreement time means the user has agreed; zero keeps the SDK steps on
        // their not-ready path.
        isReady = PrivacyManager.getAgreeTime() != 0;
    }

    public void initDatabases() {
        // The app database is opened only when its file already exists, leaving appDatabase null
        // otherwise; the district database is opened unconditionally.
        File file = FileIoUtils.toFile(FileIoUtils.getDatabasesPath(appContext) + "etouch_ecalendar.db");
        if (file != null && file.exists()) {
            appDatabase = AppDatabase.getDatabase(appContext);
        }
        districtDatabase = DistrictDatabase.getDatabase(appContext);
    }

    public void refreshLocation() {
        // On success, copies the new location fields into the first city marked as the location
        // city, saves the whole list as JSON under a preference key, then fetches weather for the
        // located city. A failed location changes nothing and posts no event.
        LocationHelper.getInstance().startLocation(appContext, new LocationHelper.LocationCallback() {
            @Override
            public void onLocated(LocationBean locationBean, CityBean cityBean) {
                cityList = CityManager.this.getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    for (int i = 0; i < cityList.size(); ++i) {
                        if (cityList.get(i).isLocationCity()) {
                            cityList.get(i).cityKey = cityBean.cityKey;
                            cityList.get(i).city = cityBean.city;
                            cityList.get(i).address = cityBean.address;
                            cityList.get(i).poiName = cityBean.poiName;
                            cityList.get(i).aoiName = cityBean.aoiName;
                            cityList.get(i).longitude = cityBean.longitude;
                            cityList.get(i).latitude = cityBean.latitude;
                            PrefUtils.putString("0x013", JsonUtils.toJson(cityList));
                            // Stops after the first location city, so any later entry flagged the
                            // same way keeps its old fields.
                            break;
                        }
                    }
                }
                new WeatherRepository().fetchWeathers(cityBean.cityKey, cityBean.longitude, cityBean.latitude, new DataCallback<WeathersBean>() {
                    @Override
                    public void onSuccess(WeathersBean o) {
                        // Goes through updateWeather, which matches by city tag and saves only
                        // when that tag is in the list.
                        updateWeather(cityBean.getCityTag(), o);
                    }

                    @Override
                    public void onFinish() {
                        // Posted from onFinish rather than onSuccess, carrying code 0 and the
                        // located city.
                        RxBus.getInstance().post(new LocateResult(0, cityBean));
                    }
                });
            }

            @Override
            public void onFailed() {
            }
        });
    }

    public void loadAdLayouts() {
        AdConfigHelper.fetchAdLayouts(new DataCallback<ArrayList<AdDexLayoutBean>>() {
            @Override
            public void onSuccess(ArrayList<AdDexLayoutBean> adDexLayoutBeans) {
                AdConfigHelper.saveAdLayouts(adDexLayoutBeans);
            }
        });
    }

    public void loadAbTest() {
        AdConfigHelper.fetchAbTest(new DataCallback<AbTestBean>() {
            @Override
            public void onSuccess(AbTestBean adDexLayoutBeans) {
                // Each of the first two flags is stored as 1 only when its entry exists and
                // isAdOpen returns true, otherwise 0; a null result stores 0, 0 and 1 for the
                // three keys.
                if (adDexLayoutBeans != null && adDexLayoutBeans.wl_weather_block_ad != null && adDexLayoutBeans.wl_weather_block_ad.isAdOpen()) {
                    PrefUtils.putInt("0x0037", 1);
                } else {
                    PrefUtils.putInt("0x0037", 0);
                }

                if (adDexLayoutBeans != null && adDexLayoutBeans.weather_hw_notification != null && adDexLayoutBeans.weather_hw_notification.isAdOpen()) {
                    PrefUtils.putInt("0x0047", 1);
                } else {
                    PrefUtils.putInt("0x0047", 0);
                }

                if (adDexLayoutBeans != null && adDexLayoutBeans.wl_insert_ad != null && adDexLayoutBeans.wl_insert_ad.isAdOpen()) {
                    // The third key takes the entry's x value when that entry is open, and 1
                    // otherwise.
                    PrefUtils.putInt("0x0053", adDexLayoutBeans.wl_insert_ad.x);
                } else {
                    PrefUtils.putInt("0x0053", 1);
                }
                // Rereads the block flag key written above so isBlockAdOpen reflects this result
                // at once.
                CityManager.getInstance().loadBlockAdFlag();
            }
        });
    }

    public void setChannel(String channel) {
        this.channel = channel;
        // Recomputes isReady every time the channel is set.
        updateReadyState(this.channel);
    }
    public String getChannel() {
        return channel;
    }

    public CityBean findCity(String cityTag) {
        cityList = this.getCityList();
        if (cityList != null && !cityList.isEmpty()) {
            // Returns the first city whose tag matches, or null when nothing matches or the list
            // is empty or null.
            for (CityBean city : cityList) {
                if (StringUtils.isEqual(cityTag, city.getCityTag())) {
                    return city;
                }
            }
        }
        return null;
    }

    public void removeCity(CityBean city) {
        cityList = this.getCityList();
        if (cityList != null && !cityList.isEmpty()) {
            // Removes the first element equal to city; the list is saved even when nothing was
            // removed.
            cityList.remove(city);
            WeatherRepository.saveCities(cityList);
        }
    }

    public void moveCity(int fromPos, int toPos) {
        cityList = this.getCityList();
        if (cityList != null && !cityList.isEmpty()) {
            // Removing first shifts later indices before the insert: with [A, B, C], moveCity(0,
            // 2) removes A to give [B, C], then inserts at 2 to give [B, C, A].
            if (fromPos >= 0 && fromPos < cityList.size()) {
                CityBean city = cityList.get(fromPos);
                cityList.remove(fromPos);
                cityList.add(toPos, city);
                WeatherRepository.saveCities(cityList);
            }
        }
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    public List<CityBean> getCityList() {
        // The cache is consulted only while the field is null; if it yields null, the next call
        // tries again.
        if (cityList == null) {
            cityList = WeatherRepository.getCachedCities();
        }
        return cityList;
    }

    public void updateWeather(String cityTag, WeathersBean weather) {
        cityList = this.getCityList();
        if (cityList != null && !cityList.isEmpty()) {
            for (CityBean city : cityList) {
                if (StringUtils.isEqual(cityTag, city.getCityTag())) {
                    // Only the first city with a matching tag gets the weather, and the list is
                    // saved once; no match saves nothing.
                    city.weathersBean = weather;
                    WeatherRepository.saveCities(cityList);
                    break;
                }
            }
        }
    }

    public WeathersBean getWeathers(String cityTag) {
        cityList = this.getCityList();
        if (cityList != null && !cityList.isEmpty()) {
            for (CityBean city : cityList) {
                if (StringUtils.isEqual(cityTag, city.getCityTag())) {
                    return city.weathersBean;
                }
            }
        }
        return null;
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    public void setStartTimes(int startTimes) {
        this.startTimes = startTimes;
        // Persisted under the key WeatherApplication.initAdSdk reads on a later start to decide a
        // personalization setting.
        PrefUtils.putInt("0x0036", startTimes);
        Logger.info("Current app start times is [" + startTimes + "]");
    }

    public int getStartTimes() {
        return startTimes;
    }

    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void fetchOaid() {
        UMConfigure.getOaid(appContext, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                // An empty id stores nothing. Otherwise the id goes to preferences and, as a
                // one-field JSON object, into the device file that
                // WeatherApplication.initAnalytics reads at startup and into the current analytics
                // properties.
                if (!StringUtils.isEmpty(oaid)) {
                    if (appContext != null) {
                        PrefUtils.putBoolean("0x001", true);
                        PrefUtils.putString("0x003", oaid);

                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("oaid", oaid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        FileDirUtil.save(obj.toString(), "device");
                        Analytics.with(appContext).addProperties(obj);
                    }
                }
            }
        });
    }

    public boolean isAdAllowed() {
        // Ads are refused only when the channel matches this list and the block flag is open; all
        // other channels allow them.
        if (StringUtils.contains("vivo,huawei", channel)) {
            if (isBlockAdOpen()) {
                return false;
            }
        }

        return true;
    }

    public void setBackgroundTime(long time) {
        backgroundTime = time;
    }

    public boolean isBackgroundTimeout() {
        // Five minutes is 300000 ms: backgrounded at 1000 and checked at 301001 gives 300001 >
        // 300000, so true; a backgroundTime of 0 means none recorded and always gives false.
        return backgroundTime != 0 && (System.currentTimeMillis() - backgroundTime) > 5 * 60 * 1000;
    }

    public boolean isBlockAdOpen() {
        return isBlockAdOpen;
    }

    public void loadBlockAdFlag() {
        int result = PrefUtils.getInt("0x0037", 0);
        // Only a stored 1 opens the flag; a missing value defaults to 0.
        isBlockAdOpen = result == 1;
    }

    public boolean isAppRunning() {
        return isForeground;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public boolean isSpecialChannel() {
        // True when either the channel list check or the check for the two tags matches; otherwise
        // false.
        if (StringUtils.contains("own,tencent,samsung,vivo,360,huawei,oppo,taobao,baidu,xiaomi,meizu,sogou,yyh,lenovo,chuizi,yybcpd,anzhi,jinli,wltqtt", channel)) {
            return true;
        }
        if (StringUtils.contains(channel, "wltqks") || StringUtils.contains(channel, "wltqtt")) {
            return true;
        }
        return false;
    }

    public void loadVipStatus() {
        int result = PrefUtils.getInt("pref_vip_status", 0);
        long dateInMills = PrefUtils.getLong("pref_vip_expire_date", -1);
        // VIP needs status 1 and the current time before the expiry; a missing expiry defaults to
        // -1, which the current time always exceeds, so the status alone never grants VIP.
        isVip = result == 1 && System.currentTimeMillis() < dateInMills;
    }

    public boolean isVip() {
        return isVip;
    }

    public boolean isAdFreeUser() {
        // Either flag marks the user ad-free; both are the last values loaded from preferences.
        return isBlockAdOpen || isVip;
    }

    public void setLoginInfo(LoginInfoBean data) {
        loginInfo = data;
    }

    public LoginInfoBean getLoginInfo() {
        return loginInfo;
    }

    /**
     * Tracks whether any screen is visible by counting starts minus stops. Moving from zero to one
     * started screen marks the app foreground and, after more than five minutes in the background,
     * opens the splash screen; falling back to zero marks it background and records the time.
     */
    private class ForegroundCallbacks
            implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Checked before the increment so only the change from no started screens runs this
            // block. Example: the last screen stops at time T, it starts again at T + 6 minutes,
            // the timeout holds and the splash screen opens.
            if (activityCount == 0) {
                Logger.info("SwitchBackgroundCallbacks, >>>>>>>>>>App切换到前台");
                isForeground = true;
                if (isBackgroundTimeout() && activity != null) {
                    try {
                        Intent intent = new Intent(activity, SplashActivity.class);
                        // NEW_TASK is needed because the start goes through the application
                        // context rather than an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                        // Cleared so the splash is not reopened until a new background time is
                        // recorded.
                        CityManager.getInstance().setBackgroundTime(0);
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                }
            }
            ++activityCount;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Switching screens inside the app normally starts the next screen before the previous
            // one stops, so the count stays above zero and no background time is recorded.
            --activityCount;
            if (activityCount == 0) {
                Logger.info("SwitchBackgroundCallbacks, >>>>>>>>>>App切换到后台");
                isForeground = false;
                CityManager.getInstance().setBackgroundTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

}
