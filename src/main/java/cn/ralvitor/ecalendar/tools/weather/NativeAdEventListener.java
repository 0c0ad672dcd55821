/*
 * Reports native ad exposures and clicks through a WeAdConstraintLayout, taken from a big ad
 * layout or passed in directly; errors and status changes are ignored.
 */
package cn.ralvitor.ecalendar.tools.weather;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.ralvitor.ecalendar.common.AppConstants;

/** 广点通广告的展示和点击交给广告布局上报 */
class NativeAdEventListener implements NativeADEventListener {
    private final WeAdConstraintLayout adLayout;

    /**
     * Delegates with the big layout's mAdLayout, the same field the small ad layout's listener
     * passes.
     */
    NativeAdEventListener(WeatherBigAdLayout layout) {
        this(layout.mAdLayout);
    }

    NativeAdEventListener(WeAdConstraintLayout adLayout) {
        this.adLayout = adLayout;
    }

    @Override
    public void onADExposed() {
        adLayout.trackExposure(0, AppConstants.screenHeight);
    }

    @Override
    public void onADClicked() {
        adLayout.trackClick();
    }

    @Override
    public void onADError(AdError adError) {
    }

    @Override
    public void onADStatusChanged() {
    }
}
