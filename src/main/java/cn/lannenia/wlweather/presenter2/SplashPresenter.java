/*
 * Drives the splash screen: privacy consent, the first-launch versus returning-user branch,
 * background login or device registration, and choosing a splash ad with fallbacks.
 * startLoadSplash builds a candidate list from the configured splash ad. loadSplashAd shows the
 * head of that list and, when called back with a failed platform, drops that platform's entry and
 * tries the next. Once the list is empty, one ad from the other network is tried, guarded by
 * hasLoadBottomAd, and after that the splash is skipped.
 */
package cn.lannenia.wlweather.presenter2;

import cn.ralvitor.cache.CacheClient;
import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.weather.module.main.model.bean.LoginInfoBean;
import cn.lannenia.wlweather.privacy.PrivacyManager;
import cn.lannenia.wlweather.model.DataModel;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.admodel.AdInfo;
import cn.lannenia.wlweather.view.SplashView;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.weather.CityManager;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class SplashPresenter implements BasePresenter {
    private SplashView mView;
    private final DataModel mUserModel;
    /**
     * Stays null until startLoadSplash runs; loadSplashAd removes failed entries from it.
     */
    private List<AdInfo> mSplashAdList;
    /**
     * Ensures the cross-network fallback is tried at most once per presenter.
     */
    private boolean hasLoadBottomAd;

    public SplashPresenter(SplashView view) {
        this.mView = view;
        mUserModel = new DataModel();
    }

    public void preLoadActions() {
        WeatherRepository.preloadWeatherInfo();
        long firstLaunchTime = PrivacyManager.getFirstLaunchTime();
        // The first launch time is written only while it is still zero, so later launches keep the
        // original value.
        if (firstLaunchTime == 0) {
            PrivacyManager.setFirstLaunchTime(System.currentTimeMillis());
        }
    }

    public void checkAppInit() {
        // An empty located-city key counts as a first launch, so ad layouts and the AB test are
        // loaded before onboarding.
        if (StringUtils.isEmpty(WeatherRepository.getLocatedCityKey())) {
            fetchPeacockAds();
            mView.onFirstLaunch();
        } else {
            mView.onAppInitFinished();
        }
        checkUserLogin();
    }

    private void checkUserLogin() {
        LoginInfoBean infoBean = CacheClient.getInstance().get("login_info");
        String dfId = PrefUtils.getString("pref_df_id", "");
        // Cached login info takes precedence; a device is registered only when there is neither
        // login info nor a stored device id.
        if (infoBean != null) {
            CityManager.getInstance().setLoginInfo(infoBean);
            mUserModel.fetchUserInfo(null);
        } else if (StringUtils.isEmpty(dfId)) {
            mUserModel.registerDevice(null);
        }
    }

    public void fetchPeacockAds() {
        CityManager.getInstance().loadAdLayouts();
        CityManager.getInstance().loadAbTest();
    }

    public void checkAppUserPrivacy() {
        if (PrivacyManager.isAgreed()) {
            mView.onUserPrivacyChecked(true);
        } else {
            mView.showUserPrivacyDialog();
        }
    }

    public void setUserPrivacyAgree() {
        PrivacyManager.setAgreed();
    }

    /**
     * 开始加载闪屏
     */
    public void startLoadSplash() {
        if (CityManager.getInstance().isAdFreeUser()) {
            mView.onSkipSplash();
            return;
        }
        AdDexBean splashAdBean = AdConfigHelper.getSplashAd();
        if (splashAdBean == null) {
            mView.onSkipSplash();
            return;
        }
        mSplashAdList = new ArrayList<>();
        if (splashAdBean.isDspAd()) {
            //加入目标广告
            AdInfo targetAd = splashAdBean.getTargetAdInfoBean();
            if (targetAd != null) {
                targetAd.dexBean = splashAdBean;
                // A DSP target ad is kept only for toutiao or gdt; the backup is appended after
                // it, so it is tried second.
                if (StringUtils.isEqual(targetAd.sdkType, "toutiao") ||
                        StringUtils.isEqual(targetAd.sdkType, "gdt")) {
                    mSplashAdList.add(targetAd);
                }
            }
            //加入兜底广告id
            AdInfo bottomAd = splashAdBean.getBackupAdInfoBean();
            if (bottomAd != null) {
                bottomAd.dexBean = splashAdBean;
                mSplashAdList.add(bottomAd);
            }
        } else {
            // A non-DSP config becomes a single "screen" entry using the config id.
            AdInfo adInfo = new AdInfo(splashAdBean.id, "screen", "");
            adInfo.dexBean = splashAdBean;
            mSplashAdList.add(adInfo);
        }
        //开始加载闪屏
        loadSplashAd(-1L, "");
    }

    /**
     * 开始加载闪屏广告
     */
    public void loadSplashAd(long lastLoadId, String lastPlatform) {
        // The first call passes an empty platform, so nothing is removed; on a failure, the entry
        // matching that platform is dropped (the last one if several match).
        if (!StringUtils.isEmpty(lastPlatform) && mSplashAdList != null && !mSplashAdList.isEmpty()) {
            //不加载失败那个
            AdInfo tempInfo = null;
            for (AdInfo adInfo : mSplashAdList) {
                if (StringUtils.isEqual(lastPlatform, adInfo.sdkType)) {
                    tempInfo = adInfo;
                }
            }
            if (tempInfo != null) {
                mSplashAdList.remove(tempInfo);
            }
        }
        if (mSplashAdList != null && !mSplashAdList.isEmpty()) {
            AdInfo adInfo = mSplashAdList.get(0);
            if (adInfo != null) {
                //开始显示闪屏广告
                mView.showSplashAd(adInfo);
            }
        } else {
            if (hasLoadBottomAd) {
                //已经加载过兜底广告
                mView.onSkipSplash();
            } else {
                hasLoadBottomAd = true;
                // Example: with list [toutiao, gdt backup], a toutiao failure shows gdt; if gdt
                // then fails, the list is empty and one toutiao ad is tried with the same id; any
                // other platform skips the splash.
                if (StringUtils.isEqual(lastPlatform, "toutiao")) {
                    AdInfo mCurrentBottomAdId = new AdInfo(lastLoadId, "gdt", "YOUR_GDT_SPLASH_POS_ID");
                    mView.showSplashAd(mCurrentBottomAdId);
                } else if (StringUtils.isEqual(lastPlatform, "gdt")) {
                    AdInfo mCurrentBottomAdId = new AdInfo(lastLoadId, "toutiao", "YOUR_TOUTIAO_SPLASH_CODE_ID");
                    mView.showSplashAd(mCurrentBottomAdId);
                } else {
                    mView.onSkipSplash();
                }
            }
        }
    }

    @Override
    public void clear() {

    }
}
