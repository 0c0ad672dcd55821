/*
 * Splash screen contract: init and first-launch callbacks, skipping, the privacy dialog and its
 * answer, and the splash ad.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.wlweather.admodel.AdInfo;

public interface SplashView extends BaseView {
    void onAppInitFinished();

    void onFirstLaunch();

    void onSkipSplash();

    void showUserPrivacyDialog();

    void onUserPrivacyChecked(boolean agreed);

    void showSplashAd(AdInfo adInfo);
}
