/*
 * Loads one feed ad by trying a primary config and then a backup, each served by one of two ad
 * SDKs chosen by its sdkType ("toutiao" or "gdt"). load builds an ordered list from the configs
 * that have both sdkType and adId, and dispatchNext always loads the head of that list. Each SDK
 * error callback removes the failed config and calls dispatchNext again, so the list shrinks until
 * one load succeeds or the list is empty and listener.onError fires. The ads list is state shared
 * by these methods and is replaced on each load call, and results reach whatever listener
 * setListener installed.
 */
package cn.lannenia.weather.advert.feed;

import android.app.Activity;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.advert.model.bean.GdtFeedBean;
import cn.lannenia.weather.advert.model.bean.TtFeedBean;
import cn.lannenia.wlweather.ad.AdLoader;
import cn.lannenia.wlweather.gdt.GdtFeedLoader;
import cn.lannenia.wlweather.ad.AdBean;
import cn.lannenia.wlweather.admodel.AdInfo;
import cn.lannenia.wlweather.utils.StringUtils;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed广告加载器
 */
public class AdFeedLoader {
    private Activity activity;
    private FeedListener listener;
    /**
     * Ordered queue of configs still to try, with the head tried first; it stays null until load
     * runs.
     */
    private List<AdInfo> ads; // 广告配置列表

    public AdFeedLoader(Activity activity) {
        this.activity = activity;
    }

    // 尝试加载下一个广告数据
    private void dispatchNext() {
        // The list is empty when neither config had both sdkType and adId, or after every config
        // has failed; the error code passed on is an empty string.
        if (ads == null || ads.isEmpty()) {
            if (listener != null) {
                listener.onError("", activity.getString(R.string.ad_get_failed));
            }
            return;
        }

        // 取第一个广告配置加载
        AdInfo info = ads.get(0);
        // A config whose sdkType matches neither value starts no load, so neither listener
        // callback fires for it.
        if (info != null) {
            if (StringUtils.isEqual(info.sdkType, "toutiao")) {
                loadToutiao(info);
            } else if (StringUtils.isEqual(info.sdkType, "gdt")) {
                loadGdt(info);
            }
        }
    }

    private void loadToutiao(AdInfo adInfo) {
        AdLoader loader = new AdLoader(activity);
        loader.loadFeedAd(adInfo.adId, new AdLoader.FeedAdCallback() {
            @Override
            public void onFeedAdLoaded(TTFeedAd ad, int backupLoaded) {
                if (listener != null) {
                    // Wraps the SDK ad and stamps it with the config's adId, so the listener can
                    // tell which slot served; backupLoaded is passed through as AdLoader reported
                    // it.
                    AdBean bean = new TtFeedBean(ad);
                    bean.adId = adInfo.adId;
                    listener.onSuccess(bean, backupLoaded);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Logger.debug("Get tt feed error [" + code + " " + msg + "]");
                // Drops this config and moves on, so a failing primary falls through to the
                // backup.
                removeAndRetry(adInfo);
            }
        });
    }

    /**
     * 取广告的配置列表，移除失败的配置，继续拿剩下的配置重试获取广告
     */
    private void removeAndRetry(AdInfo failed) {
        try {
            if (ads != null && !ads.isEmpty())
                ads.remove(failed);
            dispatchNext();
        } catch (Exception e) {
            // Any exception thrown while retrying is only logged, so the listener gets no callback
            // for that attempt.
            Logger.error(e.getMessage());
        }
    }

    private void loadGdt(AdInfo adInfo) {
        GdtFeedLoader loader = new GdtFeedLoader(activity);
        loader.loadFeed(adInfo.adId, new GdtFeedLoader.GdtFeedListener() {
            @Override
            public void onError(String code, String msg) {
                Logger.debug("Get gdt feed error [" + code + " " + msg + "]");
                removeAndRetry(adInfo);
            }

            @Override
            public void onFeedAdLoaded(NativeUnifiedADData bean, int backupLoaded) {
                if (listener != null) {
                    AdBean adBean = new GdtFeedBean(bean);
                    adBean.adId = adInfo.adId;
                    listener.onSuccess(adBean, backupLoaded);
                }
            }
        });
    }

    /**
     * 加载feed广告
     *
     * @param target 主程配置 可为null
     * @param backup 备程配置 可为null
     */
    public void load(AdInfo target, AdInfo backup) {
        if (target == null && backup == null) {
            // With no configs at all it returns without any listener callback.
            return;
        }
        if (target == null) {
            // A placeholder with id -1 and empty strings keeps the logging and filtering below
            // free of null checks; the empty sdkType keeps it out of the list.
            target = new AdInfo(-1L, "", "");
        }
        if (backup == null) {
            backup = new AdInfo(-1L, "", "");
        }
        Logger.debug("Feed :\n" +
                "targetAdId=" + target.adId + "\n" +
                "targetSdk=" + target.sdkType + "\n" +
                "backupAdId=" + backup.adId + "\n" +
                "backupSdk=" + backup.sdkType);
        // New AdInfo copies go into a fresh list, so removing failed entries never changes the
        // caller's objects.
        ads = new ArrayList<>();
        if (!StringUtils.isEmpty(target.sdkType) && !StringUtils.isEmpty(target.adId)) {
            ads.add(new AdInfo(target.id, target.sdkType, target.adId));
        }
        if (!StringUtils.isEmpty(backup.sdkType) && !StringUtils.isEmpty(backup.adId)) {
            ads.add(new AdInfo(backup.id, backup.sdkType, backup.adId));
        }
        dispatchNext();
    }

    /**
     * Set this before load; both callbacks check for null and are skipped silently without a
     * listener.
     */
    public void setListener(FeedListener listener) {
        this.listener = listener;
    }

    public interface FeedListener {
        // feed广告回调监听
        void onSuccess(AdBean adBean, int backupLoaded);

        void onError(String code, String msg);
    }
}
