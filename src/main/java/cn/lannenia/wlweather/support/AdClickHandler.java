package cn.lannenia.wlweather.support;

import android.app.Activity;

import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.weather.module.main.ui.NativeWebActivity;
import cn.lannenia.wlweather.utils.StringUtils;

public class AdClickHandler {

    /**
     * Wakes the ad's installed app when it names one, else opens the ad's page.
     */
    public static void handleClick(Activity activity, AdDexBean bean) {
        if (activity == null || bean == null || bean.jumpInstallPkg(activity)) {
            return;
        }
        if (!StringUtils.isEmpty(bean.actionUrl)) {
            NativeWebActivity.start(activity, bean.actionUrl);
        }
    }

    /**
     * Opens the page in the app's web screen.
     */
    public static void openUrl(Activity activity, String url) {
        if (activity != null && !StringUtils.isEmpty(url)) {
            NativeWebActivity.start(activity, url);
        }
    }
}
