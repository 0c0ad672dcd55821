/*
 * Wraps a GDT native ad object as an AdBean, so shared feed code can read its images, icon, title
 * and description without touching the SDK type. Every getter copes with a null wrapped ad by
 * returning an empty string, an empty list or false. For video ads, bindMediaView attaches the ad
 * to a MediaView using the fixed playback settings built by getVideoOption. Its media callbacks
 * are all left empty.
 */
package cn.lannenia.weather.advert.model.bean;

import cn.lannenia.wlweather.ad.AdBean;
import cn.lannenia.wlweather.utils.StringUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广点通feed广告bean
 */
public class GdtFeedBean extends AdBean implements Serializable {
    private NativeUnifiedADData mAdBean;

    public GdtFeedBean(NativeUnifiedADData adBean) {
        mAdBean = adBean;
    }

    public NativeUnifiedADData getAdBean() {
        return mAdBean;
    }

    @Override
    public String getImgUrl() {
        // Prefers the single image URL; when that is empty it falls back to the first entry of the
        // image list, and finally to an empty string.
        if (mAdBean != null && !StringUtils.isEmpty(mAdBean.getImgUrl())) {
            return mAdBean.getImgUrl();
        }
        List<String> temp = getImageArray();
        if (temp != null && !temp.isEmpty()) {
            return temp.get(0);
        }
        return "";
    }

    @Override
    public List<String> getImageArray() {
        // With no wrapped ad a new empty list is returned; otherwise the SDK's list is passed on
        // as it is, and getImgUrl still checks it for null or empty.
        return mAdBean != null ? mAdBean.getImgList() : new ArrayList<>();
    }

    @Override
    public String getIconUrl() {
        return mAdBean != null ? mAdBean.getIconUrl() : "";
    }

    @Override
    public String getTitle() {
        return mAdBean != null ? mAdBean.getTitle() : "";
    }

    @Override
    public String getDesc() {
        return mAdBean != null ? mAdBean.getDesc() : "";
    }

    public boolean isAPP() {
        if (mAdBean != null) {
            return mAdBean.isAppAd();
        }
        return false;
    }

    public boolean isVideo() {
        if (mAdBean == null) {
            return false;
        }
        // Only ad pattern type 2 is treated as video; any other pattern, or a null ad, gives
        // false.
        return mAdBean.getAdPatternType() == 2;
    }

    /**
     * Static and rebuilt on every call, so every ad bound through bindMediaView gets the same
     * playback settings described on the lines below.
     */
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);                               // 自动播放策略
        builder.setAutoPlayMuted(true);                              // 自动播放时为静音
        builder.setDetailPageMuted(false);                          // 详情页不静音
        builder.setNeedCoverImage(true);                            // 控制在自动播放情况下，是否需要封面图
        builder.setNeedProgressBar(true);                           // 控制是否需要显示进度条
        builder.setEnableDetailPage(true);                          // 点击视频区域，是否需要打开视频详情页
        builder.setEnableUserControl(false);                        // 是否允许用户手动播放或暂停视频
        return builder.build();
    }

    public void bindMediaView(MediaView mediaView) {
        // Without a wrapped ad there is nothing to bind, and the MediaView is left untouched.
        if (mAdBean == null) {
            return;
        }
        // Every media callback is empty, so video progress, errors and clicks cause no action
        // here.
        mAdBean.bindMediaView(mediaView, getVideoOption(), new NativeADMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady() {

            }

            @Override
            public void onVideoLoaded(int duration) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoCompleted() {

            }

            @Override
            public void onVideoError(AdError adError) {

            }

            @Override
            public void onVideoStop() {
            }

            @Override
            public void onVideoClicked() {
            }
        });
    }
}
