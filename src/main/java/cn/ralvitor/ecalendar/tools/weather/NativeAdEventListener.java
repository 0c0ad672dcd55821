package cn.ralvitor.ecalendar.tools.weather;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

import cn.ralvitor.ecalendar.common.AppConstants;

/** 广点通广告的展示和点击交给广告布局上报 */
class NativeAdEventListener implements NativeADEventListener {
    private final WeatherBigAdLayout layout;

    NativeAdEventListener(WeatherBigAdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onADExposed() {
        layout.mAdLayout.trackExposure(0, AppConstants.screenHeight);
    }

    @Override
    public void onADClicked() {
        layout.mAdLayout.trackClick();
    }

    @Override
    public void onADError(AdError adError) {
    }

    @Override
    public void onADStatusChanged() {
    }
}
