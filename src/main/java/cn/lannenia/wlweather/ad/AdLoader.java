/*
 * Wraps two ad sources behind one class, chosen by constructor. The Context constructor obtains a
 * TTAdNative from AdSdkInitializer and serves loadFeedAd, loadFullScreenVideoAd and
 * loadRewardVideo. The no-argument constructor leaves mAdNative null, so only init and loadAd work
 * there, and init must run before loadAd because init creates mCpuManager. Loaded ads and errors
 * come back through callbacks rather than return values. loadRewardVideo chains the others: it
 * loads through loadFullScreenVideoAd, then showRewardVideo attaches an interaction listener that
 * forwards bar clicks, close, completion and skip to a RewardVideoListener before showing the ad.
 */
package cn.lannenia.wlweather.ad;

import android.app.Activity;
import android.content.Context;

import cn.ralvitor.logger.Logger;

import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲广告加载器，作为广告的统一入口
 */
public class AdLoader {
    private Context mContext;
    /**
     * Created only by the Context constructor and null after the no-argument one, so every load
     * method that uses it needs that constructor.
     */
    private TTAdNative mAdNative;
    private List<TTDrawFeedAd> mDrawFeedAds;
    /**
     * Created in init, so loadAd fails on a null manager if init has not run.
     */
    private NativeCPUManager mCpuManager;

    /**
     * For the news list: init then loadAd fetch pages of the Baidu content feed.
     */
    public AdLoader() {
    }

    /**
     * Keeps the activity as the context and builds a new NativeCPUManager on every call, replacing
     * any earlier one; the listener passed here receives the results of later loadAd calls.
     */
    public void init(Activity activity, NativeCPUManager.CPUAdListener listener) {
        mContext = activity;
        mCpuManager = new NativeCPUManager(activity, listener);
    }

    /**
     * Passes the three arguments through unchanged; nothing is returned, since results arrive on
     * the listener given to init.
     */
    public void loadAd(int pageIndex, int channel, boolean showAd) {
        mCpuManager.loadAd(pageIndex, channel, showAd);
    }

    /**
     * Builds the TTAdNative from the application context rather than the passed one;
     * AdSdkInitializer.getAdManager runs SDK setup first if it has not happened yet.
     */
    public AdLoader(Context context) {
        mContext = context;
        mDrawFeedAds = new ArrayList<>();
        mAdNative = AdSdkInitializer.getAdManager().createAdNative(context.getApplicationContext());
    }

    /**
     * Maps the ad's image mode to the type handed to FeedAdCallback: mode 4 gives 3, any other
     * mode gives 1, and a null ad also gives 1.
     */
    private int getFeedAdType(TTFeedAd ad) {
        int adType = 1;
        if (ad != null && ad.getImageMode() == 4) {
            adType = 3;
        }
        return adType;
    }

    /**
     * Does nothing for a null ad. Otherwise the interaction listener is attached before the ad is
     * shown, so events raised during playback reach it; each event is forwarded only when listener
     * is non-null, and onAdShow is not forwarded at all.
     */
    private void showRewardVideo(final Activity activity, TTFullScreenVideoAd ad, final RewardVideoListener listener) {
        if (ad != null) {
            ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdVideoBarClick() {
                    if (listener != null) {
                        listener.onBarClick();
                    }
                }

                @Override
                public void onAdClose() {
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    if (listener != null) {
                        listener.onSkip();
                    }
                }

            });
            //获取到广告后展示
            ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }
    }

    /**
     * Requests one feed ad with deep links allowed and a 580x380 accepted image size. On success
     * only the first ad in the list is passed on, with its type from getFeedAdType. A null or
     * empty list returns without calling the callback, so the caller hears neither success nor
     * error; a null callback drops both outcomes.
     */
    public void loadFeedAd(String codeId, final FeedAdCallback callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(580, 380)
                .setAdCount(1)
                .build();
        mAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onError(i, s);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                if (callback != null) {
                    callback.onFeedAdLoaded(list.get(0), getFeedAdType(list.get(0)));
                }
            }
        });
    }

    /**
     * Loads one full-screen video ad for codeId at the given orientation with a 1080x1920 accepted
     * size and passes the loaded ad straight to the callback without showing it. Both cache
     * notifications are ignored, so callers learn only of load and error.
     */
    public void loadFullScreenVideoAd(String codeId, int orientation, final FullScreenAdCallback callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation) //期望视频的播放方向
                .build();
        mAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onError(i, s);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                if (callback != null) {
                    callback.onFullScreenVideoLoaded(ttFullScreenVideoAd);
                }
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });

    }

    public void loadRewardVideo(final Activity activity, String codeId, final RewardVideoListener listener) {
        // Orientation is fixed at 1 here; the callback turns a successful load into the show path
        // below.
        loadFullScreenVideoAd(codeId, 1, new FullScreenAdCallback() {
            @Override
            public void onFullScreenVideoLoaded(TTFullScreenVideoAd ad) {
                // onShown fires right after showRewardVideo returns, which for a non-null ad is
                // after the show call has been made.
                showRewardVideo(activity, ad, listener);
                if (listener != null) {
                    listener.onShown();
                }
            }

            @Override
            public void onError(int i, String s) {
                // The error code is only logged; RewardVideoListener.onError receives just the
                // message.
                Logger.error("Get reward video ad error is [" + i + "] [" + s + "]");
                if (listener != null) {
                    listener.onError(s);
                }
            }
        });
    }

    /**
     * onShown and onError come from the load step in loadRewardVideo; the other four come from the
     * interaction listener set in showRewardVideo.
     */
    public interface RewardVideoListener {

        void onShown();

        void onError(String error);

        void onBarClick();

        void onComplete();

        void onClose();

        void onSkip();
    }

    /**
     * adType is the value computed by getFeedAdType, either 1 or 3.
     */
    public interface FeedAdCallback {
        void onFeedAdLoaded(TTFeedAd ad, int adType);

        void onError(int errCode, String msg);
    }

    /**
     * Used directly by callers of loadFullScreenVideoAd and internally by loadRewardVideo.
     */
    public interface FullScreenAdCallback {
        void onFullScreenVideoLoaded(TTFullScreenVideoAd ad);

        void onError(int errCode, String msg);
    }
}
