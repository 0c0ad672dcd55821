/*
 * Loads a splash ad through the SDK's TTAdNative and relays its events to a SplashAdListener.
 * loadTtSplashAd builds an AdSlot sized from the screen width and getAdHeight. The SDK's load
 * callback either reports an error or puts the returned splash view into adContainer and attaches
 * interaction callbacks. A main-thread countdown on timeoutHandler, kept in remainingTime, reports
 * the close as a fallback. Each close carries adData.id and adData.sdkType.
 */
package cn.lannenia.weather.advert.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.wlweather.ad.AdSdkInitializer;
import cn.lannenia.wlweather.admodel.AdInfo;
import cn.lannenia.wlweather.handler.TimerHandler;
import cn.lannenia.wlweather.utils.DensityUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TtSplashAdLoader {

    /**
     * Fallback budget in milliseconds, lowered by 1000 per tick.
     */
    private long remainingTime = 7000;
    private TimerHandler delayedHandler;
    private Activity hostActivity;
    private ViewGroup adContainer;
    private AdInfo adData;
    private SplashAdListener listener;

    /**
     * Stopped by the SDK's click, skip and time-over callbacks, which report the close themselves.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        // Message 1 arrives once a second: while remainingTime is positive it subtracts 1000 and
        // reschedules, and at zero it reports the close without rescheduling. From 7000, the first
        // message runs when the view is added and seven more follow a second apart, so the close
        // lands about seven seconds later.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (remainingTime <= 0) {
                        if (listener != null) {
                            listener.onAdClosed(adData.id, adData.sdkType);
                        }
                    } else {
                        remainingTime -= 1000;
                        timeoutHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public TtSplashAdLoader(Activity activity, ViewGroup container, AdInfo data, SplashAdListener listener) {
        hostActivity = activity;
        adContainer = container;
        adData = data;
        this.listener = listener;
        delayedHandler = new TimerHandler(Looper.getMainLooper());
    }

    /**
     * Uses the container's measured height plus 2 when it exceeds 60% of the screen height,
     * otherwise the screen height minus R.dimen.common_len_272px. On a 2000 px screen the
     * threshold is 1200, so a measured 1500 gives 1502, while an unmeasured container with height
     * 0 gets the dimension-based value.
     */
    public int getAdHeight() {
        int height;
        if (adContainer != null && hostActivity != null) {
            height = adContainer.getMeasuredHeight();
            float screenBottomOccupyHeight = DensityUtils.getInstance().getScreenHeight() * 0.6f;
            if (height > screenBottomOccupyHeight) {
                height += 2;
            } else {
                height = DensityUtils.getInstance().getScreenHeight()
                        - hostActivity.getResources().getDimensionPixelSize(R.dimen.common_len_272px);
            }
        } else {
            // Without a container or an activity the height is the screen height less 280.
            height = DensityUtils.getInstance().getScreenHeight() - 280;
        }
        return height;
    }

    public void loadTtSplashAd() {
        // Missing inputs end the load silently; unlike the SDK failures below, no onAdError is
        // sent.
        if (hostActivity == null || adData == null || adContainer == null) {
            return;
        }
        Logger.info("Start load tt splash ad, ad id is [" + adData.adId + "]");

        // The request asks for deep-link support and for images sized screen width by
        // getAdHeight().
        AdSlot codeId = new AdSlot.Builder()
                .setCodeId(adData.adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(DensityUtils.getInstance().getScreenWidth(), getAdHeight())
                .build();

        AdSdkInitializer.getAdManager().createAdNative(hostActivity).loadSplashAd(codeId, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onAdError(adData.id, adData.sdkType, "tt splash error------>" + message);
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onAdError(adData.id, adData.sdkType, "tt splash error------> timeout");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A null ad and an ad without a splash view are each reported as errors, and
                // nothing is added to the container.
                if (ttSplashAd == null) {
                    if (listener != null) {
                        listener.onAdError(adData.id, adData.sdkType, "tt splash ad null------>");
                    }
                    return;
                }
                View view = ttSplashAd.getSplashView();
                if (view == null) {
                    if (listener != null) {
                        listener.onAdError(adData.id, adData.sdkType, "tt splash view null------>");
                    }
                    return;
                }
                // Loaded is reported with the string adId before the view is attached;
                // removeAllViews leaves the SDK view as the container's only child.
                if (listener != null) {
                    listener.onAdLoaded(adData.adId, adData.sdkType);
                }
                adContainer.removeAllViews();
                adContainer.addView(view);
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onAdClicked(adData.id, adData, adData.sdkType);
                            timeoutHandler.removeMessages(1);
                            delayedHandler.postDelayed(() -> onSplashFinished(), 200);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (listener != null) {
                            listener.onAdShown(adData.id, adData, adData.sdkType);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        timeoutHandler.removeMessages(1);
                        if (listener != null) {
                            listener.onAdClosed(adData.id, adData.sdkType);
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        timeoutHandler.removeMessages(1);
                        if (listener != null) {
                            listener.onAdClosed(adData.id, adData.sdkType);
                        }
                    }

                    private void onSplashFinished() {
                        if (listener != null) {
                            listener.onAdClosed(adData.id, adData.sdkType);
                        }
                    }
                });
                // The fallback starts only while budget remains; remainingTime is never refilled,
                // so a second load on this instance continues from whatever the first left.
                if (remainingTime > 0) {
                    timeoutHandler.sendEmptyMessage(1);
                }
            }
        }, 3000);
    }
}
