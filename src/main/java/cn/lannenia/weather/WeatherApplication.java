/*
 * Application entry point that sets up the main process only: logging, display metrics, file and
 * preference helpers, the cache, the distribution channel and CityManager, then the third-party
 * SDK steps. Each SDK step takes CityManager.isReady, and every one except initUmeng returns at
 * once when it is false, so a start without privacy agreement leaves most SDKs off. initThirdParty
 * sets the flag and reruns the same steps after the user agrees. Other processes of the app return
 * from onCreate right after the base class setup.
 */
package cn.lannenia.weather;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import cn.ralvitor.ecalendar.common.ApplicationManager;

import cn.ralvitor.cache.CacheClient;
import cn.ralvitor.cache.CacheManager;
import cn.ralvitor.device.DeviceIdProvider;
import cn.ralvitor.logger.Logger;
import cn.lannenia.analytics.Analytics;
import cn.lannenia.weather.module.main.model.bean.LoginInfoBean;
import cn.lannenia.wlweather.ad.AdSdkInitializer;
import cn.lannenia.wlweather.common.FileDirUtil;
import cn.lannenia.wlweather.common.ManifestUtils;
import cn.lannenia.wlweather.model.DataModel;
import cn.lannenia.wlweather.player.PausableLoadControl;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.utils.ThreadPool;
import cn.lannenia.wlweather.utils.WatchDog;

import com.igexin.sdk.PushManager;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import io.alterac.blurkit.BlurKit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherApplication
        extends ApplicationManager {

    private static WeatherApplication instance;

    public static WeatherApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs as soon as the base context is attached, before onCreate, so classes in secondary
        // dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Secondary processes skip all setup, so instance stays null there.
        if (!isMainProcess()) {
            return;
        }
        instance = this;
        // Order matters: initModules initializes preferences before initChannel and
        // CityManager.init write and read them, and initChannel sets the channel and isReady
        // before initSdks uses both.
        initLogger();
        initServices();
        initModules();
        initCache();
        initChannel();
        initWatchDog();
        CityManager.getInstance().init(this,getApplicationContext());
        initSdks();
    }

    private void initDeviceId(boolean isReady) {
        if (!isReady) {
            return;
        }
        // The id arrives asynchronously through the callback, which hands it to
        // onDeviceIdReceived.
        DeviceIdProvider.init(this,CityManager.getInstance().getChannel(),(String deviceId) -> onDeviceIdReceived(deviceId));
    }

    private void onDeviceIdReceived(String deviceId) {
        Logger.info("init wl device, receive deviceId is [" + deviceId + "]");
        JSONObject object = new JSONObject();
        try {
            object.put("df_id", deviceId);
        } catch (Exception e) {
            Logger.error("init df_id json error is [" + e.getMessage() + "]");
        }

        String localDeviceId = PrefUtils.getString("pref_df_id", "");
        LoginInfoBean loginInfo = (LoginInfoBean)CacheClient.getInstance().get("login_info");
        // Stores the id and registers the device again when no id is stored or no login info is
        // cached; otherwise only the analytics property is updated and the stored id is kept.
        if (StringUtils.isEmpty(localDeviceId) || loginInfo == null) {
            PrefUtils.putString("pref_df_id", deviceId);
            new DataModel().registerDevice(null);
        }
        Analytics.with(this).addProperties(object);
    }

    private void initAdSdk(boolean isReady) {
        if (!isReady) {
            return;
        }
        int startTimes = PrefUtils.getInt("0x0036", 0);
        Map<String, Boolean> personalizedState = new HashMap<>();
        // MAC-based personalization is allowed only from a stored start count of 3 upward (2 gives
        // false, 3 true); cell id is always withheld.
        personalizedState.put("mac_address", startTimes > 2);
        personalizedState.put("cell_id", false);
        GlobalSetting.setAgreeReadPrivacyInfo(personalizedState);
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        GDTAdSdk.init(this, "YOUR_GDT_APP_ID");
        AdSdkInitializer.init(this);
    }

    private void initAnalytics(boolean isReady) {
        if (!isReady) {
            return;
        }

        Analytics.setChannel(CityManager.getInstance().getChannel());
        Analytics.DebugMode debugMode = Analytics.DebugMode.DEBUG_OFF;
        Analytics.init(this, "https://collector.example/collect/event/v3", debugMode);
        Analytics.getInstance().setLogEnabled(false);
        Analytics.getInstance().setFlushInterval(15000);
        Analytics.getInstance().setFlushBulkSize(15);
        Analytics analytics;
        analytics = Analytics.init(this, "https://collector.example/collect/event/v3", debugMode);
        analytics.setLogEnabled(false);
        analytics.setFlushInterval(15000);
        analytics.setFlushBulkSize(15);
        Analytics.init(this, "https://collector.example/collect/event/v3", debugMode);
        Analytics.getInstance().setLogEnabled(false);
        Analytics.getInstance().setFlushInterval(15000);
        Analytics.getInstance().setFlushBulkSize(15);

        // Automatic tracking is limited to app start and app end events.
        List<Analytics.AutoEvent> localAutoEventList = new ArrayList<>();
        localAutoEventList.add(Analytics.AutoEvent.APP_START);
        localAutoEventList.add(Analytics.AutoEvent.APP_END);
        analytics.enableAutoTrack(localAutoEventList);


        String locationInfo = PrefUtils.getString("0x011", "");
        String cityKey = "";
        String lat = "";
        String lon = "";

        // Location comes from a JSON preference; a missing or unparsable value leaves all three
        // fields empty before they are passed on.
        try {
            if (!StringUtils.isEmpty(locationInfo)) {
                JSONObject object = new JSONObject(locationInfo);
                cityKey = object.optString("cityKey1", "");
                lat = object.optString("lat");
                lon = object.optString("lon");;
            }
        } catch (JSONException e) {
            Logger.warn("Get location info error is [" + e.getMessage() + "]");
        }
        analytics.setLocation(cityKey, lat, lon);

        // Reads the device file that CityManager.fetchOaid writes; any read or parse error is only
        // logged.
        try {
            String device = FileDirUtil.read("device");
            if (!StringUtils.isEmpty(device)) {
                JSONObject json = new JSONObject(device);
                analytics.addProperties(json);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void initChannel() {
        try {
            // The channel packaged with the app wins; the manifest meta-data is used only when
            // that one is empty.
            String channelId = ChannelReaderUtil.getChannel(getApplicationContext());
            if (StringUtils.isEmpty(channelId)) {
                channelId = ManifestUtils.getMetaData(this, "UMENG_CHANNEL");
            }

            // setChannel also recomputes isReady. If any step throws, the error is logged and
            // neither the channel nor the preference is set, so isReady keeps its previous value.
            CityManager.getInstance().setChannel(channelId);
            PrefUtils.putString("0x006", channelId);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void initCache() {
        // Max age is Integer.MAX_VALUE ms, about 24.8 days; the timeout is 5 * 60 * 1000 = 300000
        // ms.
        CacheManager cacheManager = new CacheManager.CacheBuilder(this)
                .setMaxAgeMillis(Integer.MAX_VALUE)
                .setTimeoutMillis(5 * 60 * 1000)
                .setPoolSize(30)
                .setMaxCount(100)
                .setMaxSize(206233600L)
                .build();
        // Must run before onDeviceIdReceived reads cached login info.
        CacheClient.getInstance().init(cacheManager);
    }

    private void initModules() {
        FileDirUtil.init(this);
        PrefUtils.init(this);
        WatchDog.start();
        BlurKit.init(this);
    }

    private void initServices() {
        DensityUtils.getInstance().init(this);
    }

    private void initPush(boolean isReady) {
        if (!isReady) {
            return;
        }
        PushManager.getInstance().initialize(this);
    }

    private void initLogger() {
        Logger.setDebug(false);
        Logger.setTag("wlweather");
    }

    private String getCurrentProcessName() {
        String processName;
        try {
            // From API 28 the name is read directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                // Before API 28 the name is read from ActivityThread by reflection
                Class activityThreadClass = Class.forName("android.app.ActivityThread");
                Method getProcessName = activityThreadClass.getDeclaredMethod("currentProcessName");
                getProcessName.setAccessible(true);
                processName = (String) getProcessName.invoke(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            processName = "unknown.process";
        }
        return processName;
    }

    private boolean isMainProcess() {
        return StringUtils.isEqual(getCurrentProcessName(), getPackageName());
    }

    private void initVideoPlayer(boolean isReady) {
        if (!isReady) {
            return;
        }
        video.movieous.droid.player.b.c(this, false);
        File cacheDir = getCacheDir();
        video.movieous.droid.player.b.d(cacheDir, null, 100L * 1024 * 1024,
                "MovieousPlayer99", true);
        video.movieous.droid.player.a.c(new PausableLoadControl(3000, 15000, 500, 1000));
    }

    private void initUmeng(boolean isReady) {
        try {
            // When ready, runs full init and sets the share platform's app id and secret;
            // otherwise only pre-init with the same key and channel. The page collection mode is
            // set in both cases.
            if (isReady) {
                UMConfigure.init(this, ManifestUtils.getMetaData(this, "UMENG_APPKEY"), CityManager.getInstance().getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
                PlatformConfig.setWeixin(ManifestUtils.getMetaData(this, "WX_APP_ID"), ManifestUtils.getMetaData(this, "WX_APP_SECRET"));
            } else {
                UMConfigure.preInit(this, ManifestUtils.getMetaData(this, "UMENG_APPKEY"), CityManager.getInstance().getChannel());
            }
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void initX5Async(boolean isReady) {
        if (!isReady) {
            return;
        }

        // Runs on the shared thread pool so onCreate does not wait for initX5Environment; its
        // callback only logs.
        ThreadPool.getInstance().execute(() -> initX5Environment());
    }

    private void initX5Environment() {
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Logger.info("X5 onViewInitFinished is = [" + isX5Core + "]");
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(this, callback);
    }

    private void initWatchDog() {
        WatchDog.start();
        Logger.info("Watch dog live status is [" + WatchDog.isAlive() + "]");
    }

    /**
     * Called once the user agrees to the privacy terms: the SDKs start for real from then on.
     */
    public void initThirdParty() {
        // Set before initSdks so every step takes its ready branch; the startup call may already
        // have run only the pre-init branch of initUmeng.
        CityManager.isReady = true;
        initSdks();
    }

    public void initSdks() {
        // Each step reads the flag itself; with false, all but initUmeng return immediately.
        initUmeng(CityManager.isReady);
        initDeviceId(CityManager.isReady);
        initAnalytics(CityManager.isReady);
        initPush(CityManager.isReady);
        initX5Async(CityManager.isReady);
        initVideoPlayer(CityManager.isReady);
        initAdSdk(CityManager.isReady);
    }
}
