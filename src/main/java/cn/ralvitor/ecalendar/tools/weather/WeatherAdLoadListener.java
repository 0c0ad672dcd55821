/*
 * Starts the small ad layout's animation once the ad reports ready.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.common.advert.AdLoadListener;

/** 逐时卡片上方的小广告出来后上报展示 */
class WeatherAdLoadListener implements AdLoadListener {
    private final WeatherView view;

    WeatherAdLoadListener(WeatherView view) {
        this.view = view;
    }

    @Override
    public void onAdReady() {
        view.smallAdLayout.animateAd();
    }
}
