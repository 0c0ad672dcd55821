/*
 * Launch screen that runs privacy consent, an optional phone-state permission request, app init, a
 * splash ad and then MainActivity. onCreate asks the presenter to check privacy, and the presenter
 * answers through the SplashView callbacks here. onAppInitFinished starts the splash load and
 * posts skipRunnable after 5 s. A loaded ad cancels that runnable, a failed ad goes back to the
 * presenter, and a closed ad calls goToMain. The resumed and adClicked flags decide whether
 * goToMain opens MainActivity at once or waits for the next onResume.
 */
package cn.lannenia.weather.module.main.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.permissions.PermissionResult;
import cn.ralvitor.permissions.PermissionUtil;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.WeatherApplication;
import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.weather.advert.splash.GdtSplashLoader;
import cn.lannenia.weather.advert.splash.SplashAdListener;
import cn.lannenia.weather.advert.splash.SplashBannerAdPresenter;
import cn.lannenia.weather.advert.splash.TtSplashAdLoader;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.module.main.component.MainPerGuideView;
import cn.lannenia.weather.module.main.component.dialog.UserPrivacyDialog;
import cn.lannenia.weather.module.weather.model.bean.WeatherPicBean;
import cn.lannenia.weather.module.weather.ui.SelectCityActivity;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.admodel.AdInfo;
import cn.lannenia.wlweather.support.AdClickHandler;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.presenter2.SplashPresenter;
import cn.lannenia.wlweather.privacy.PrivacyManager;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.view.SplashView;
import cn.lannenia.wlweather.support.DeviceInfo;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.utils.ThreadPool;

import com.bumptech.glide.Glide;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.concurrent.Future;

/**
 * Splash activity.
 */
public class SplashActivity extends AppBaseActivity<SplashPresenter, SplashView> implements SplashView, SplashAdListener {

    @BindView(R.id.splash_container_layout)
    NativeAdContainer mAdContainer;
    @BindView(R.id.splash_skip_layout)
    LinearLayout mSkipLayout;

    /**
     * Set only when a clicked ad has a non-DSP dexBean; once set, goToMain proceeds even while the
     * activity is paused.
     */
    private boolean adClicked = false;
    /**
     * False between onPause and the end of onResume. goToMain also sets it to defer navigation
     * until the next resume.
     */
    private boolean resumed;

    /**
     * Created only when the phone-state permission is requested; it overlays the ad container
     * until the permission result arrives.
     */
    private MainPerGuideView guideView;

    /**
     * Runs on the thread pool. It resets the DeviceInfo initialized flag and calls fetchOaid.
     * Device info is saved only if READ_PHONE_STATE is already granted, and the presenter's
     * preload runs last.
     */
    private void initSdkAndPreload() {
        DeviceInfo.setInitialized(false);
        CityManager.getInstance().fetchOaid();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {
            DeviceInfo.saveDeviceInfoIfAbsent(CityManager.appContext);
        }

        presenter.preLoadActions();
    }

    /**
     * The result contents are ignored; granted or denied, the guide is hidden and the app init
     * check continues.
     */
    private void onInitPermissionResult(PermissionResult result) {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
        presenter.checkAppInit();
    }

    private void loadSplashAds() {
        preloadSplashPic();
        presenter.fetchPeacockAds();
        ThreadPool.getInstance().execute(this::initSdkAndPreload);
    }

    /**
     * future.get blocks until Glide finishes, which is why this runs on the thread pool. Load
     * failures are logged and the background drawable is left unchanged.
     */
    private void preloadSplashPic() {
        WeatherPicBean.Pic pic = WeatherRepository.getWeatherPic();
        if (pic != null && !StringUtils.isEmpty(pic.url)) {
            ThreadPool.getInstance().execute(() -> {
                try {
                    Future future = Glide.with(CityManager.appContext)
                            .asDrawable().load(pic.url).submit();
                    if (future.get() != null) {
                        CityManager.getInstance().setBackgroundDrawable((Drawable) future.get());
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            });
        }
    }

    private void requestStartPermissions() {
        // A stored time of 0, meaning nothing saved, skips the request and goes straight to the
        // init check. The request happens only when a time is stored and DateUtils.daysBetween
        // reports at least one day.
        long time = PrefUtils.getLong("0x0034", 0L);
        int day = DateUtils.daysBetween(System.currentTimeMillis(), time);
        if (time > 0 && day >= 1) {
            String[] permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE
            };
            PermissionUtil.request(this, this::onInitPermissionResult, permissions);
            // The permission-requested mark is saved as soon as the request starts, not in the
            // result callback.
            PrivacyManager.savePermissionRequested();
            showPerGuide();
        } else {
            presenter.checkAppInit();
        }
    }

    private void showPerGuide() {
        guideView = new MainPerGuideView(this);
        guideView.fadeIn();
        // The guide is placed in the ad container, which is made visible so the guide shows before
        // any ad.
        mAdContainer.addView(guideView);
        mAdContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAppInitFinished() {
        CityManager.getInstance().refreshLocation();

        presenter.startLoadSplash();
        loadSplashAds();
        // Fallback: if no ad reports loaded within 5000 ms, skipRunnable runs goToMain.
        postDelayedTask(skipRunnable, 5000L);
    }

    @Override
    public void onUserPrivacyChecked(boolean agreed) {
        if (agreed) {
            requestStartPermissions();
        } else {
            presenter.checkAppInit();
        }
    }

    /**
     * First launch goes to city selection instead of waiting on a splash ad, and this activity
     * finishes 1000 ms later.
     */
    @Override
    public void onFirstLaunch() {
        loadSplashAds();
        SelectCityActivity.start(this, true);
        postDelayedTask(this::finishIfAlive, 1000L);
    }

    @Override
    public void onSkipSplash() {
        // Cancelling first means at most one pending copy of skipRunnable, which then runs on the
        // next pass of the queue.
        cancelDelayedTask(skipRunnable);
        postDelayedTask(skipRunnable, 0L);
    }

    @Override
    public void showUserPrivacyDialog() {
        EventReporter.reportView(this, -4L, 1);
        // The first listener finishes the activity; the second runs onPrivacyAgreed.
        new UserPrivacyDialog(this).setListeners(this::finishIfAlive, this::onPrivacyAgreed).showIfAlive(this);
    }

    @Override
    public void showSplashAd(AdInfo adInfo) {
        // Dispatches on sdkType. For a type other than "toutiao", "gdt" or "screen", no loader is
        // started here.
        if (StringUtils.isEqual(adInfo.sdkType, "toutiao")) {
            new TtSplashAdLoader(this, mAdContainer, adInfo, this).loadTtSplashAd();
        } else if (StringUtils.isEqual(adInfo.sdkType, "gdt")) {
            new GdtSplashLoader(this, mAdContainer, adInfo, this).loadAndShow();
        } else if (StringUtils.isEqual(adInfo.sdkType, "screen")) {
            new SplashBannerAdPresenter(this, mAdContainer, mSkipLayout, adInfo, this).loadPeacockAd();
        }
    }

    private void onPrivacyAgreed() {
        // The static flag means initThirdParty runs only while appInitialized is still false; it
        // is set before the call.
        if (!CityManager.appInitialized) {
            CityManager.appInitialized = true;
            EventReporter.reportPageViewStart(this, -1L, 1);

            WeatherApplication.getInstance().initThirdParty();
        }
        presenter.setUserPrivacyAgree();
        // After agreement, the flow continues the same way as a check that already found consent.
        onUserPrivacyChecked(true);
    }

    @Override
    public void onAdLoaded(String adId, String tag) {
        Logger.info(tag + "splash ad loaded, ad id is [" + adId + "]");
        // Cancelling the fallback means navigation now waits for the ad's close, or for a resume
        // after a click.
        cancelDelayedTask(skipRunnable);
    }

    @Override
    public void onAdError(long taskPosition, String sdkId, String posId) {
        Logger.info(sdkId + "splash ad no ad, error msg is " + posId);

        // Passes the failing task position and sdk id back to the presenter through loadSplashAd.
        presenter.loadSplashAd(taskPosition, sdkId);
    }

    @Override
    public void onAdShown(long taskPosition, AdInfo adInfo, String tag) {
        if (adInfo != null) {
            Logger.info(tag + "splash ad present, ad id is [" + adInfo.adId + "]");
            AdDexBean dexBean = adInfo.dexBean;
            if (dexBean != null) {
                AdConfigHelper.onInsertAdShown(dexBean);
                // Stores this ad's splashIndex so later launches can read it from preferences.
                PrefUtils.putInt("pref_splash_index", dexBean.splashIndex);
            }

            EventReporter.reportViewDirect(this, taskPosition, 4);
        }
    }

    @Override
    public void onAdClicked(long taskPosition, AdInfo adInfo, String tag) {
        // Marks the activity as if resumed, so a close that arrives before any pause still goes to
        // main. A later onPause sets it back to false.
        resumed = true;
        Logger.info(tag + "splash ad click, ad id is [" + adInfo.adId + "]");
        AdDexBean dexBean = adInfo.dexBean;
        // Only non-DSP ads are handled by AdClickHandler and set adClicked; DSP clicks are only
        // reported.
        if (dexBean != null && !dexBean.isDspAd()) {
            adClicked = true;
            AdClickHandler.handleClick(this, adInfo.dexBean);
        }

        EventReporter.reportClickDirect(this, taskPosition, 4);
    }

    @Override
    public void onAdClosed(long taskPosition, String tag) {
        Logger.info(tag + "splash ad dismiss");
        goToMain();
    }

    private void goToMain() {
        cancelDelayedTask(skipRunnable);
        // When paused with no handled click, this only sets resumed, and the next onResume calls
        // goToMain again. Example: the ad closes while a landing page is open, nothing happens,
        // and on return onResume opens MainActivity.
        if (!resumed && !adClicked) {
            resumed = true;
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // The push fields and the data URI are copied to MainActivity, while protocol is added
            // only when it is not empty.
            boolean push = getIntent().getBooleanExtra("push", false);
            String taskId = getIntent().getStringExtra("taskId");
            String msgId = getIntent().getStringExtra("msgId");
            String pushType = getIntent().getStringExtra("pushType");
            String protocol = getIntent().getStringExtra("protocol");
            intent.putExtra("push", push);
            intent.putExtra("pushType", pushType);
            intent.putExtra("msgId", msgId);
            intent.putExtra("taskId", taskId);
            if (!StringUtils.isEmpty(protocol)) {
                intent.putExtra("protocol", protocol);
            }

            intent.setData(getIntent().getData());
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_show, R.anim.alpha_gone);
            // The splash finishes 1000 ms after MainActivity starts, not at once.
            postDelayedTask(this::finishIfAlive, 1000L);
        }
    }

    @Override
    protected Class<SplashView> getViewClass() {
        return SplashView.class;
    }

    @Override
    protected Class<SplashPresenter> getPresenterClass() {
        return SplashPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it is in place before the base class's onCreate runs.
        setStatusBarEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // These flags let the splash layout extend under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        CityManager.getInstance().loadBlockAdFlag();
        // Starts the chain that ends in showUserPrivacyDialog, onUserPrivacyChecked, onFirstLaunch
        // or onAppInitFinished.
        presenter.checkAppUserPrivacy();
        EventReporter.reportPageViewStart(this, -1L, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, goToMain defers navigation instead of opening MainActivity.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Completes a navigation that goToMain deferred while paused, or one that follows a
        // handled ad click. On the very first resume both flags are false, so nothing happens
        // here.
        if (resumed || this.adClicked) {
            goToMain();
        }
        resumed = true;
    }

    /**
     * One instance is posted and removed everywhere, so cancelDelayedTask matches the runnable that
     * postDelayedTask queued.
     */
    private Runnable skipRunnable = this::goToMain;

    /**
     * Back is ignored, so only the ad flow, the skip timer or the privacy dialog ends this screen.
     */
    @Override
    public void onBackPressed() {
        //ignore
    }
}
