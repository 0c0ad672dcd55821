/*
 * Shows an image splash ad and runs its skip countdown. loadPeacockAd checks its inputs, reports
 * the ad as loaded, and loads the banner image. When a drawable arrives it adds a full-size
 * ImageView and calls showSplash, which reports the ad as shown, may lay a cover view over it,
 * wires the skip container and starts a one-second tick on countdownHandler. The tick and
 * showSplash share remainingMillis and skipText.
 */
package cn.lannenia.weather.advert.splash;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.image.ImageOptions;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.wlweather.admodel.AdInfo;
import cn.lannenia.wlweather.drawing.DrawableTarget;
import cn.lannenia.wlweather.handler.TimerHandler;

public class SplashBannerAdPresenter {

    /**
     * Milliseconds left in the countdown; showSplash sets it from getDelayTime and each tick
     * lowers it by 1000.
     */
    private long remainingMillis;
    private Activity activity;
    private ViewGroup container;
    private ViewGroup skipContainer;
    private AdInfo adData;
    private SplashAdListener listener;
    private TextView skipText;

    /**
     * Each tick shows the whole seconds left, truncated, lowers the budget by 1000 and reschedules
     * itself a second later; at zero it shows 0 and closes. With 2500 ms it shows 2, then 1 at
     * 1500, then 0 at 500, so it closes about two seconds in and the fraction is lost.
     */
    private TimerHandler countdownHandler = new TimerHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int remainingSeconds = (int) (remainingMillis / 1000);
            if (remainingSeconds <= 0) {
                skipText.setText(String.valueOf(0));
                finishSplash();
                return false;
            }
            skipText.setText(String.valueOf(remainingSeconds));
            skipContainer.setVisibility(View.VISIBLE);
            remainingMillis -= 1000;
            countdownHandler.sendMessageDelayed(0, 1000);
            return false;
        }
    });

    public SplashBannerAdPresenter(Activity activity, ViewGroup container, ViewGroup skipContainer, AdInfo data, SplashAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.skipContainer = skipContainer;
        this.adData = data;
        this.listener = listener;
    }

    private void addDarkCoverView() {
        // The cover is added only when isAdAllowed is true, and it is added after the image so it
        // sits above it in the container's child order.
        if (CityManager.getInstance().isAdAllowed()) {
            SplashDarkCoverView coverView = new SplashDarkCoverView(activity);
            coverView.setCoverClick(false);
            coverView.setSkipListener(() -> notifyAdClick());
            container.addView(coverView, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    private long getDelayTime() {
        // Only a delayTime from 1 to 10000 ms is used; anything else, such as 0 or 12000, falls
        // back to 5000.
        if (adData != null && adData.dexBean != null && adData.dexBean.delayTime > 0 && adData.dexBean.delayTime <= 10000) {
            return adData.dexBean.delayTime;
        }
        return 5000;
    }

    /**
     * Reports the close with the ad's sdkType, while finishSplash reports it with "screen".
     */
    private void notifyAdClick() {
        countdownHandler.removeCallbacks(null);
        if (listener != null) {
            listener.onAdClosed(adData.id, adData.sdkType);
        }
    }

    private void onSkipClick(View view) {
        finishSplash();
    }

    private void finishSplash() {
        countdownHandler.removeCallbacks(null);
        if (listener != null) {
            listener.onAdClosed(adData.id, "screen");
        }
    }

    /**
     * 显示开屏广告
     */
    private void showSplash() {
        if (listener != null) {
            listener.onAdShown(adData.id, adData, "screen");
        }
        addDarkCoverView();

        // skipText and remainingMillis must be set before the first message, because the tick
        // reads both.
        skipContainer.setOnClickListener(this::onSkipClick);
        skipText = (TextView) skipContainer.findViewById(R.id.splash_skip_txt);
        remainingMillis = getDelayTime();
        countdownHandler.sendMessage(0);
    }

    /**
     * 加载孔雀开屏
     */
    public void loadPeacockAd() {
        // Any missing input reports onAdError with code -1 and loads nothing.
        if (activity == null || adData == null || container == null || adData.dexBean == null) {
            if (listener != null) {
                listener.onAdError(-1, "screen", "error happen");
            }
            return;
        }
        // Loaded is reported before the image arrives, with the string adId rather than the
        // numeric id used by the other callbacks.
        if (listener != null) {
            listener.onAdLoaded(adData.adId, adData.sdkType);
        }

        Logger.info("Start load peacock splash ad, ad id is [" + adData.adId + "]");
        ImageLoader.getInstance().loadDrawable(activity, adData.dexBean.banner, ImageOptions.ScaleOptions.defaultOptions()
                , new DrawableTarget() {
                    @Override
                    public void setDrawable(Drawable drawable) {
                        // A null drawable adds no view and reports nothing, so showSplash never
                        // runs.
                        if (drawable != null) {
                            ImageView adImage = new ImageView(activity);
                            adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            container.addView(adImage, new ViewGroup.LayoutParams(-1, -1));
                            adImage.setImageDrawable(drawable);
                            adImage.setOnClickListener(v -> onBannerClick(v));
                            showSplash();
                        }
                    }

                    // A tap on the image stops the countdown and reports the click, but reports no
                    // close.
                    private void onBannerClick(View v) {
                        countdownHandler.removeCallbacks(null);
                        if (listener != null) {
                            listener.onAdClicked(adData.id, adData, "screen");
                        }
                    }
                });
    }
}
