/*
 * Loads a GDT splash ad into a container and passes its load, show, click, error and close events
 * to a SplashAdListener, tagging each with the ad's data and source. Once the ad is shown, a
 * main-thread handler counts down in one-second steps and reports a close when time runs out, so
 * the splash ends even if the SDK never dismisses it. A dismissal from the SDK removes pending
 * countdown messages. loadAndShow starts everything and does nothing if the activity, container or
 * ad info is missing.
 */
package cn.lannenia.weather.advert.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import cn.ralvitor.logger.Logger;
import cn.lannenia.wlweather.admodel.AdInfo;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplashLoader {
    private Activity activity;
    private ViewGroup container;
    private AdInfo adInfo;
    private SplashAdListener listener;
    /**
     * Time left before the forced close; it is only ever decremented, and onADPresent starts the
     * countdown only while it is above zero.
     */
    private long remainingMillis = 7 * 1000;
    // 每秒倒计时一次，倒计时结束后按关闭处理
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Starting from 7000, the ticks reduce it to 0 over seven messages, each
                // rescheduling the next; the eighth message, about seven seconds after the ad
                // appears, reports the close instead of rescheduling.
                if (remainingMillis <= 0) {
                    if (listener != null) {
                        // onADDismissed cancels the timer, so this does not follow that close.
                        listener.onAdClosed(adInfo.id, adInfo.sdkType);
                    }
                } else {
                    remainingMillis -= 1000;
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    public GdtSplashLoader(Activity activity, ViewGroup container, AdInfo adInfo, SplashAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    public void loadAndShow() {
        if (activity == null || adInfo == null || container == null) {
            return;
        }
        Logger.info("Start load gdt splash ad, ad id is [" + adInfo.adId + "]");
        SplashAD splashAD = new SplashAD(activity, adInfo.adId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                countdownHandler.removeMessages(1);
                if (listener != null) {
                    listener.onAdClosed(adInfo.id, adInfo.sdkType);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // An error is passed on only when the SDK supplies an AdError, because its message
                // is built into the text.
                if (listener != null && adError != null) {
                    listener.onAdError(adInfo.id, adInfo.sdkType, "gdt splash error------>" + adError.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {
                if (listener != null) {
                    listener.onAdShown(adInfo.id, adInfo, adInfo.sdkType);
                }
                if (remainingMillis > 0) {
                    // Sent at once rather than delayed, so the first tick starts the seven-second
                    // count at the moment the ad appears.
                    countdownHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onAdClicked(adInfo.id, adInfo, adInfo.sdkType);
                }
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long l) {
                if (listener != null) {
                    listener.onAdLoaded(adInfo.adId, adInfo.sdkType);
                }
            }
        });
        // Fetching and showing happen in one call; results arrive only through the listener above.
        splashAD.fetchAndShowIn(container);
    }
}
