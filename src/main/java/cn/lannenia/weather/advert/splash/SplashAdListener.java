package cn.lannenia.weather.advert.splash;

import cn.lannenia.wlweather.admodel.AdInfo;

/**
 * 开屏广告回调
 */
public interface SplashAdListener {

    /**
     * 广告加载成功
     */
    void onAdLoaded(String code, String from);

    /**
     * 广告加载失败
     */
    void onAdError(long code, String from, String message);

    /**
     * 广告点击
     */
    void onAdClicked(long code, AdInfo data, String from);

    /**
     * 广告显示
     */
    void onAdShown(long code, AdInfo data, String from);

    /**
     * 广告关闭：跳过窗口、广告点击
     */
    void onAdClosed(long code, String from);
}
