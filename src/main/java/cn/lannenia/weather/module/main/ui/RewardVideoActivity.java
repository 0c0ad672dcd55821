/*
 * Plays one reward video ad chosen from a queue built out of intent extras: primary, then backup,
 * then a built-in gdt placement when neither is usable. showNextAd takes the queue head and loads
 * it through AdLoader for "toutiao" or RewardVideoAD for "gdt". Any load error calls
 * removeFailedAd, which drops that entry and calls showNextAd again, until an ad plays or the
 * queue runs empty. Closing a played ad sets RESULT_OK and finishes, while an empty queue shows a
 * toast and finishes. Back presses are ignored while this runs.
 */
package cn.lannenia.weather.module.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.ad.AdLoader;
import cn.lannenia.wlweather.admodel.AdInfo;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.BaseView;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 激励视频
 */
public class RewardVideoActivity extends AppBaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {

    /**
     * Holds the gdt ad currently being loaded. It is replaced on each loadRewardVideo call, and
     * onADLoad reads it to show the ad.
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * Priority-ordered queue; the entry at index 0 is the one being tried, and entries leave only
     * through removeFailedAd.
     */
    private List<AdInfo> adConfigs;

    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @Override
    public void onBackPressed() {
        //ignore
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the screen below show through while loading.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarColor(RewardVideoActivity.this, ContextCompat.getColor(RewardVideoActivity.this, R.color.color_transparent), false);
        setContentView(R.layout.activity_reward_video);
        ButterKnife.bind(this);

        loadAdsFromIntent();
    }

    private void loadAdsFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Loading shows at once. It is hidden when a gdt ad loads, when a toutiao ad is shown,
            // or when the queue empties.
            showLoadingDelayed(0L);
            String adId = intent.getStringExtra("adId");
            String sdkType = intent.getStringExtra("adSdk");
            String backupAdId = intent.getStringExtra("backupAdId");
            String backupSdkType = intent.getStringExtra("backupAdSdk");

            adConfigs = new ArrayList<>();
            // An entry is added only when both the id and the sdk type are present. Example: adId
            // set but adSdk missing means the primary is skipped and the backup becomes the head.
            if (!StringUtils.isEmpty(adId) && !StringUtils.isEmpty(sdkType)) {
                adConfigs.add(new AdInfo(-1L, sdkType, adId));
            }

            if (!StringUtils.isEmpty(backupAdId) && !StringUtils.isEmpty(backupSdkType)) {
                adConfigs.add(new AdInfo(-1L, backupSdkType, backupAdId));
            }

            // Only when neither the primary nor the backup is usable does the queue fall back to
            // this single gdt placement.
            if (adConfigs.isEmpty()) {
                adConfigs.add(new AdInfo(-1L, "gdt", "GDT_REWARD_VIDEO_POS_ID"));
            }

            Logger.info("Reward video init, adId=" + adId + ", sdkType=" + sdkType + " backupAdId=" + backupAdId + " backupAdSdk=" + backupSdkType + ", taskPosition=");

            showNextAd();
        } else {
            // Without an intent no ad is tried and the activity closes without setting a result.
            finish();
        }
    }


    /**
     * onADLoad shows the ad as soon as it loads, and onADClose ends the activity with RESULT_OK.
     * onError moves on to the next queue entry.
     */
    private void loadRewardVideo(final AdInfo adInfo) {
        rewardVideoAd = new RewardVideoAD(this, adInfo.adId,
                new RewardVideoADListener() {
                    @Override
                    public void onADShow() {
                        Logger.info("Reward video onADShow");
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.info("Reward video onVideoComplete");
                        // Completion is only reported; the activity result is set later, in
                        // onADClose.
                        EventReporter.reportView(RewardVideoActivity.this, -10012L, 2);
                    }

                    @Override
                    public void onADExpose() {
                        Logger.info("Reward video onADExpose");
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        Logger.info("Reward video onReward");
                    }

                    @Override
                    public void onADClick() {
                        Logger.info("Reward video onADClick");
                    }

                    @Override
                    public void onVideoCached() {
                        Logger.info("Reward video onVideoCached");
                    }

                    @Override
                    public void onADClose() {
                        Logger.info("Reward video finished");
                        Intent intent = new Intent();
                        // RESULT_OK with an empty intent is set on close whatever onReward did,
                        // since onReward only logs.
                        setResult(RESULT_OK, intent);
                        finishIfAlive();
                    }

                    @Override
                    public void onADLoad() {
                        hideLoading();
                        Logger.info("Reward video onADLoad");
                        if (rewardVideoAd != null) {
                            rewardVideoAd.showAD();
                        }
                    }

                    @Override
                    public void onError(AdError adError) {
                        // Called first because it removes this entry and immediately starts
                        // loading the next one; the log below is written afterwards.
                        removeFailedAd(adInfo);
                        if (adError != null) {
                            String errMsg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                                    adError.getErrorCode(),
                                    adError.getErrorMsg());
                            Logger.info("Reward video load failed msg is [" + errMsg + "]");
                        }
                    }
                });
        rewardVideoAd.loadAD();
    }

    /**
     * An empty queue shows a network-error toast and closes without setting a result. A null head
     * starts no load, and an sdkType other than "toutiao" or "gdt" is removed and the next one is
     * tried. Example: only a primary that
     * fails leads to one removal, then the toast.
     */
    private void showNextAd() {
        if (adConfigs == null || adConfigs.isEmpty()) {
            showToast(R.string.common_str_network_error);
            hideLoading();
            finishIfAlive();
        } else {
            // The head is not removed here, so after a failure removeFailedAd can still find it in
            // the list and drop it.
            AdInfo adInfo = adConfigs.get(0);
            if (adInfo != null) {
                if (StringUtils.isEqual(adInfo.sdkType, "toutiao")) {
                    this.loadFullScreenVideo(adInfo);
                } else if (StringUtils.isEqual(adInfo.sdkType, "gdt")) {
                    this.loadRewardVideo(adInfo);
                } else {
                    removeFailedAd(adInfo);
                }
            }
        }
    }

    /**
     * 加载全屏视频
     */
    private void loadFullScreenVideo(final AdInfo adInfo) {
        // A new AdLoader is created for every toutiao attempt.
        AdLoader adLoader = new AdLoader(RewardVideoActivity.this);
        adLoader.loadRewardVideo(RewardVideoActivity.this, adInfo.adId, new AdLoader.RewardVideoListener() {
            @Override
            public void onShown() {
                // For toutiao, loading is hidden when the video appears rather than when it loads.
                hideLoading();
            }

            @Override
            public void onSkip() {
                Logger.info("FullScreen video skip now");
            }

            @Override
            public void onClose() {
                Logger.info("FullScreen video finished");
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                // Mirrors the gdt close path, so the caller gets the same RESULT_OK from either
                // SDK.
                finishIfAlive();
            }

            @Override
            public void onError(String msg) {
                removeFailedAd(adInfo);
                Logger.info("FullScreen video load failed msg is [" + msg + "]");
            }

            @Override
            public void onBarClick() {
                Logger.info("FullScreen video click");
            }

            @Override
            public void onComplete() {
                EventReporter.reportView(RewardVideoActivity.this, -10012L, 2);
            }
        });
    }

    /**
     * List.remove(Object) drops the first entry equal to adConfig, and showNextAd then tries the
     * new head. Example: queue [unknown, gdt] removes the unknown entry and loads gdt. Exceptions
     * from the next attempt are logged and not rethrown.
     */
    private void removeFailedAd(AdInfo adConfig) {
        try {
            if (adConfigs != null && !adConfigs.isEmpty()) {
                adConfigs.remove(adConfig);
            }
            showNextAd();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
