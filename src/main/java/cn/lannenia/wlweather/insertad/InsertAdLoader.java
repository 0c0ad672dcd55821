/*
 * Tries up to two ad configurations in turn, target before backup, until one of them loads an
 * interstitial. load fills the shared ads queue, and loadNext takes its head and starts the
 * matching SDK; every SDK failure calls loadNext again. The listener hears onLoadEnd when the
 * chain ends, and after a success it also gets onShow with a wrapper whose show(activity) displays
 * the ad. Clicks and closes report the AdInfo id.
 */
package cn.lannenia.wlweather.insertad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.wlweather.ad.AdLoader;
import cn.lannenia.wlweather.admodel.AdInfo;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.ralvitor.logger.Logger;

/**
 * 插屏广告加载器：先主程配置后备程配置，"gdt"为广点通插屏，"toutiao"为穿山甲全屏视频；全部失败时只回调onLoadEnd
 */
public class InsertAdLoader {
    private final Activity activity;
    /**
     * Pending configurations. Callbacks that are still running share this list, so a new load
     * replaces the queue that an earlier chain's failures continue from.
     */
    private final List<AdInfo> ads = new ArrayList<>();
    private InsertAdListener listener;

    public InsertAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void setListener(InsertAdListener listener) {
        this.listener = listener;
    }

    public void load(AdInfo target, AdInfo backup) {
        ads.clear();
        for (AdInfo info : new AdInfo[]{target, backup}) {
            // A null entry, or one with an empty sdkType or adId, is skipped, so the queue holds
            // zero, one or two entries.
            if (info != null && !StringUtils.isEmpty(info.sdkType) && !StringUtils.isEmpty(info.adId)) {
                ads.add(info);
            }
        }
        loadNext();
    }

    private void loadNext() {
        // Reached when nothing was queued, or when every entry failed or had an unknown sdkType;
        // the empty strings mark that no ad loaded.
        if (ads.isEmpty()) {
            if (listener != null) {
                listener.onLoadEnd("", "");
            }
            return;
        }
        AdInfo info = ads.remove(0);
        if (StringUtils.isEqual(info.sdkType, "gdt")) {
            loadGdt(info);
        } else if (StringUtils.isEqual(info.sdkType, "toutiao")) {
            loadToutiao(info);
        } else {
            // An unknown sdkType skips to the next entry at once.
            loadNext();
        }
    }

    private void onLoaded(AdInfo info, InsertAd ad) {
        if (listener != null) {
            // onLoadEnd comes before onShow and carries the winning entry's sdkType and adId.
            listener.onLoadEnd(info.sdkType, info.adId);
            listener.onShow(ad);
        }
    }

    private void loadGdt(final AdInfo info) {
        // The interstitial and its listener are built in one call, so the lambda reads the
        // interstitial through this array, which is filled before loadAD runs.
        final UnifiedInterstitialAD[] holder = new UnifiedInterstitialAD[1];
        final InsertAd insertAd = a -> holder[0].show(a);
        holder[0] = new UnifiedInterstitialAD(activity, info.adId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                onLoaded(info, insertAd);
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.debug("Get gdt insert error [" + error.getErrorCode() + " " + error.getErrorMsg() + "]");
                loadNext();
            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onClick(info.id);
                }
            }

            @Override
            public void onADClosed() {
                if (listener != null) {
                    listener.onClose(info.id, insertAd);
                }
            }
        });
        holder[0].loadAD();
    }

    private void loadToutiao(final AdInfo info) {
        new AdLoader(activity).loadFullScreenVideoAd(info.adId, 1, new AdLoader.FullScreenAdCallback() {
            @Override
            public void onFullScreenVideoLoaded(final TTFullScreenVideoAd ad) {
                onLoaded(info, new InsertAd() {
                    @Override
                    public void show(Activity a) {
                        // self keeps this wrapper so that onClose gets the same object that onShow
                        // handed out.
                        final InsertAd self = this;
                        // The interaction listener is attached only when show runs, so clicks and
                        // closes are reported only for a video that was shown.
                        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                if (listener != null) {
                                    listener.onClick(info.id);
                                }
                            }

                            @Override
                            public void onAdClose() {
                                if (listener != null) {
                                    listener.onClose(info.id, self);
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });
                        ad.showFullScreenVideoAd(a, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_insert");
                    }
                });
            }

            @Override
            public void onError(int errCode, String msg) {
                Logger.debug("Get tt insert error [" + errCode + " " + msg + "]");
                loadNext();
            }
        });
    }

    public interface InsertAdListener {
        /**
         * Called when a chain ends: with the sdkType and adId on success, or with two empty
         * strings when nothing loaded.
         */
        void onLoadEnd(String adplaceid, String adid);

        /**
         * Receives AdInfo.id, not the adId string.
         */
        void onClick(long adId);

        void onShow(InsertAd ad);

        void onClose(long adId, InsertAd ad);
    }
}
