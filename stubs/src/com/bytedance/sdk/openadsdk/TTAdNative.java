// Stand-in for the Pangle (Bytedance ads) SDK's TTAdNative (not served): there is never an ad, so every load answers onError on the main thread.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Every load, whatever the slot, posts onError(NO_AD, NO_AD_MSG) to the main thread instead of
 * requesting an ad; the splash timeout is ignored.
 */
public class TTAdNative {
    static final int NO_AD = 20001;
    static final String NO_AD_MSG = "no ad: the ad SDK is a stand-in";

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
