/*
 * Wraps a TTFeedAd as an AdBean, turning its image list, icon, title and description into plain
 * strings, with empty fallbacks when the ad is missing. isAPP, isVideo and isImageVertical
 * classify the ad from its interaction type and image mode. onExposured registers the shown view
 * with the SDK. The SDK's callbacks then go through AdInteractionCallback, which records clicks
 * and exposure on the layout and notifies the optional OnTtAdListener set earlier.
 */
package cn.lannenia.weather.advert.model.bean;

import android.view.View;
import android.view.ViewGroup;

import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.lannenia.wlweather.ad.AdBean;
import cn.lannenia.wlweather.utils.DensityUtils;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲feed广告bean
 */
public class TtFeedBean extends AdBean implements Serializable {
    private TTFeedAd mAdBean;
    private OnTtAdListener mOnTtAdListener;

    public TtFeedBean(TTFeedAd adBean) {
        mAdBean = adBean;
    }

    public void setOnTtAdListener(OnTtAdListener onTtAdListener) {
        mOnTtAdListener = onTtAdListener;
    }

    public TTFeedAd getAdBean() {
        return mAdBean;
    }

    @Override
    public String getImgUrl() {
        // Takes the first image's URL; a null ad, a null list or an empty list all give an empty
        // string.
        return mAdBean != null && mAdBean.getImageList() != null && !mAdBean.getImageList().isEmpty() ? mAdBean.getImageList().get(0).getImageUrl() : "";
    }

    @Override
    public List<String> getImageArray() {
        // Copies each image URL in order, so the result has the same size as the SDK list; a new
        // empty list is returned instead when the ad or its list is null.
        if (mAdBean != null && mAdBean.getImageList() != null) {
            List<String> images = new ArrayList<>();
            List<TTImage> ttImages = mAdBean.getImageList();
            for (TTImage image : ttImages) {
                images.add(image.getImageUrl());
            }
            return images;
        }
        return new ArrayList<>();
    }

    @Override
    public String getIconUrl() {
        return mAdBean != null && mAdBean.getIcon() != null ? mAdBean.getIcon().getImageUrl() : "";
    }

    @Override
    public String getTitle() {
        return mAdBean != null ? mAdBean.getTitle() : "";
    }

    @Override
    public String getDesc() {
        return mAdBean != null ? mAdBean.getDescription() : "";
    }

    public boolean isAPP() {
        // Only the download interaction type counts as an app ad.
        return mAdBean != null && mAdBean.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    public boolean isVideo() {
        if (mAdBean == null) {
            return false;
        }
        // Both the horizontal and the vertical video image modes count as video.
        return mAdBean.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO || mAdBean.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO_VERTICAL;
    }

    public boolean isImageVertical() {
        if (mAdBean == null) {
            return false;
        }
        // Only the vertical still-image mode counts; vertical video is reported by isVideo
        // instead.
        return mAdBean.getImageMode() == TTAdConstant.IMAGE_MODE_VERTICAL_IMG;
    }

    public void onExposured(final View view) {
        try {
            // The view must be a WeAdConstraintLayout, because it serves as both container and
            // clickable view and is cast for tracking. Any other view, or a null ad, throws inside
            // the try; the exception is only printed and the ad stays unregistered.
            mAdBean.registerViewForInteraction((ViewGroup) view, view, new AdInteractionCallback((WeAdConstraintLayout) view));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class AdInteractionCallback implements TTNativeAd.AdInteractionListener {
        WeAdConstraintLayout adLayout;

        public AdInteractionCallback(WeAdConstraintLayout adLayout) {
            this.adLayout = adLayout;
        }

        @Override
        public void onAdClicked(View view, TTNativeAd ad) {
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {
            // The click is recorded on the layout before the listener is told, so tracking happens
            // even when no listener is set.
            adLayout.trackClick();
            if (mOnTtAdListener != null) {
                mOnTtAdListener.onTtAdClick();
            }
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
            // Exposure is recorded when the SDK reports the ad as shown, passing 0 and the screen
            // height to trackExposure.
            adLayout.trackExposure(0, DensityUtils.getInstance().getScreenHeight());
        }
    }

    /**
     * Lets the screen react to creative clicks; the callback reads the field at click time, so
     * setOnTtAdListener must run before the click.
     */
    public interface OnTtAdListener {
        void onTtAdClick();
    }
}
