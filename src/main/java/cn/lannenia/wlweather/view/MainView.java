/*
 * Contract for the main screen: through it the presenter triggers permission checks, dialogs, tab
 * selection, an insert ad and closing.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.weather.advert.model.bean.AdDexBean;

public interface MainView extends BaseView {
    void checkNotificationPermission();

    void openVipGuideDelayed();

    void showAddWidgetDialog();

    void selectWeatherTab();

    void showQuitHint();

    void showInsertAd(AdDexBean beanDex, int reqType);

    void finish();
}
