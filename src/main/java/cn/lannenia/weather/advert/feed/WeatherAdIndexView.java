/*
 * Shows one feed ad card on the weather home page, and collapses it to an invisible 1-pixel strip
 * when there is nothing to show. onAdListReceived picks the path: a directly supplied ad is shown
 * at once through showSingleAd, otherwise the target and backup ad infos are stored and loadAd
 * asks AdFeedLoader, which answers through onSuccess or onError. onSuccess binds the returned
 * TtFeedBean or GdtFeedBean, and both display paths end in restoreAdLayout. The shared flags
 * loading and adLoaded stop overlapping loads and keep an ad already on screen when a later load
 * fails, while picLoadCallback draws images over a blurred backdrop.
 */
package cn.lannenia.weather.advert.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.image.ImageOptions;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.weather.advert.model.bean.AdDexListBean;
import cn.lannenia.weather.advert.model.bean.GdtFeedBean;
import cn.lannenia.weather.advert.model.bean.TtFeedBean;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.lannenia.wlweather.drawing.DrawableTarget;
import cn.lannenia.wlweather.graphics.BitmapSaver;
import cn.lannenia.wlweather.ad.AdBean;
import cn.lannenia.wlweather.admodel.AdInfo;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.ImageBlurUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.support.AdClickHandler;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气首页的广告view
 */
public class WeatherAdIndexView extends LinearLayout implements AdFeedLoader.FeedListener {
    @BindView(R.id.ad_container)
    NativeAdContainer mAdContainer;
    @BindView(R.id.ad_layout)
    WeAdConstraintLayout mAdLayout;
    @BindView(R.id.ad_close_img)
    ImageView mAdCloseImg;
    @BindView(R.id.ad_pic_img)
    ImageView mAdPicImg;
    @BindView(R.id.ad_tag_img)
    ImageView mAdTagImg;
    @BindView(R.id.ad_title_txt)
    TextView mAdTitleTxt;
    @BindView(R.id.ad_download_txt)
    TextView mAdDownloadTxt;
    @BindView(R.id.ad_bottom_close_img)
    ImageView mAdBottomCloseImg;
    @BindView(R.id.big_media_container)
    FrameLayout mBigMediaContainer;
    @BindView(R.id.big_media_view)
    MediaView mBigAdMediaView;
    /**
     * Full card height in pixels, read once from the dimension resource and reapplied by
     * restoreAdLayout after collapseAd shrinks the card.
     */
    private int adHeight;
    private Context context;
    private AdFeedLoader adLoader;
    /**
     * Filled by onAdListReceived and passed unchanged to AdFeedLoader.load; both stay null if no
     * ad list has arrived before loadAd runs.
     */
    private AdInfo targetAdInfo, backupAdInfo;
    /**
     * loading blocks a second loadAd while a request is pending; adLoaded is never reset in this
     * class once true, so later errors no longer collapse the card; centerCrop picks the scale
     * type used in picLoadCallback.
     */
    private boolean loading, adLoaded, centerCrop;
    /**
     * needRefreshLoadAd lets onAdListReceived trigger loadAd only once until the setter re-arms
     * it; needSetMargin decides whether restoreAdLayout sets the side margins.
     */
    private boolean needRefreshLoadAd = true, needSetMargin = true;

    public WeatherAdIndexView(Context context) {
        this(context, null);
    }

    public WeatherAdIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherAdIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_weather_index_ad, this, true);
        ButterKnife.bind(this, view);
        adHeight = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_414px);
        // Starts collapsed; if this view has no layout params yet, only the inner card is shrunk
        // and the null check skips the margin step.
        collapseAd();
    }

    private void bindGdtAd(GdtFeedBean adBean) {
        if (adBean == null) {
            return;
        }
        NativeUnifiedADData adData = adBean.getAdBean();
        if (adData != null) {
            // Drops any listener left by showSingleAd, so clicks on the card are handled only by
            // the ad data, which receives mAdLayout as its clickable view below.
            mAdLayout.setOnClickListener(null);
            List<View> clickView = new ArrayList<>();
            clickView.add(mAdLayout);
            adData.bindAdToView(context, mAdContainer, new FrameLayout.LayoutParams(0, 0), clickView);
            // Exposure and click events reported by the ad data are forwarded to the card's own
            // tracking; errors and status changes are ignored.
            adData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    mAdLayout.trackExposure(0, DensityUtils.getInstance().getScreenHeight());
                }

                @Override
                public void onADClicked() {
                    mAdLayout.trackClick();
                }

                @Override
                public void onADError(AdError adError) {
                }

                @Override
                public void onADStatusChanged() {
                }
            });
        }
        // Video ads play in the MediaView; image ads load through picLoadCallback and fall back to
        // the icon URL when the image URL is empty.
        if (adBean.isVideo()) {
            mBigAdMediaView.setVisibility(VISIBLE);
            mBigMediaContainer.setVisibility(GONE);
            adBean.bindMediaView(mBigAdMediaView);
        } else {
            mBigMediaContainer.setVisibility(GONE);
            mBigAdMediaView.setVisibility(GONE);
            if (StringUtils.isEmpty(adBean.getImgUrl())) {
                ImageLoader.getInstance().loadDrawable(context, adBean.getIconUrl(), ImageOptions.ScaleOptions.defaultOptions(), picLoadCallback);
            } else {
                ImageLoader.getInstance().loadDrawable(context, adBean.getImgUrl(), ImageOptions.ScaleOptions.defaultOptions(), picLoadCallback);
            }
        }
        // Title, tag logo and the download-or-ad label are set for both video and image ads.
        mAdTitleTxt.setText(context.getString(R.string.common_ad_rec_title, adBean.getDesc()));
        mAdTagImg.setImageResource(R.drawable.logo_gdt);
        mAdDownloadTxt.setText(adBean.isAPP() ? R.string.common_str_download : R.string.common_str_ad);
    }

    private void bindTtAd(TtFeedBean adBean) {
        if (adBean == null || adBean.getAdBean() == null) {
            return;
        }
        // Video ads supply their own view, which replaces whatever the container held from an
        // earlier bind.
        if (adBean.isVideo()) {
            mBigMediaContainer.removeAllViews();
            mBigMediaContainer.addView(adBean.getAdBean().getAdView());
            mBigMediaContainer.setVisibility(VISIBLE);
            mBigAdMediaView.setVisibility(GONE);
        } else {
            mBigMediaContainer.setVisibility(GONE);
            mBigAdMediaView.setVisibility(GONE);
            // Prefers the first entry of the image list, otherwise the single image URL.
            List<String> picUrl = adBean.getImageArray();
            String pic;
            if (picUrl != null && !picUrl.isEmpty()) {
                pic = picUrl.get(0);
            } else {
                pic = adBean.getImgUrl();
            }
            // Vertical images are shown whole on a black backdrop and skip picLoadCallback and its
            // blur; other images go through the callback.
            if (adBean.isImageVertical()) {
                mAdPicImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mAdPicImg.setBackgroundColor(ContextCompat.getColor(context, R.color.color_black));
                ImageLoader.getInstance().displayImage(context, mAdPicImg, pic, new ImageOptions.ScaleOptions(ImageView.ScaleType.FIT_CENTER));
            } else {
                ImageLoader.getInstance().loadDrawable(context, pic, new ImageOptions.ScaleOptions(ImageView.ScaleType.CENTER_CROP), picLoadCallback);
            }
        }
        mAdTitleTxt.setText(context.getString(R.string.common_ad_rec_title, adBean.getDesc()));
        mAdTagImg.setImageResource(R.drawable.logo_toutiao);
        mAdDownloadTxt.setText(adBean.isAPP() ? R.string.common_str_download : R.string.common_str_ad);
        // Exposure is reported as soon as the content is bound, whereas bindGdtAd waits for the ad
        // data's exposure callback.
        adBean.onExposured(mAdLayout);
    }

    /**
     * Hides the card without removing it: the inner height becomes 1 pixel, the background turns
     * transparent, the outer top and bottom margins are zeroed and the container becomes fully
     * transparent. The casts assume the card sits in a FrameLayout and this view in a
     * LinearLayout; any exception is only logged.
     */
    private void collapseAd() {
        try {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAdLayout.getLayoutParams();
            LayoutParams params = (LayoutParams) getLayoutParams();
            layoutParams.height = 1;
            mAdLayout.setLayoutParams(layoutParams);
            mAdLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_transparent));
            if (params != null) {
                params.topMargin = 0;
                params.bottomMargin = 0;
                setLayoutParams(params);
            }
            mAdContainer.setAlpha(0f);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Records the click on the card before handing the ad to AdClickHandler; context must be an
     * Activity, or the cast throws.
     */
    private void onAdItemClick(AdDexBean adBean, View view) {
        mAdLayout.trackClick();
        AdClickHandler.handleClick((Activity) context, adBean);
    }

    /**
     * Shows a directly supplied ad without calling the loader. centerCrop is set first so that
     * picLoadCallback uses CENTER_CROP. The click listener set here stays until bindGdtAd clears
     * it.
     */
    private void showSingleAd(AdDexBean adBean) {
        centerCrop = true;
        ImageLoader.getInstance().loadDrawable(context, adBean.icon, ImageOptions.ScaleOptions.defaultOptions(), picLoadCallback);
        mAdTitleTxt.setText(adBean.title);
        mAdTagImg.setImageResource(R.drawable.ic_click_blank);
        mAdDownloadTxt.setText(R.string.common_str_ad);
        mAdLayout.prepareWithModel(adBean.id, 4, 0, true);
        mAdLayout.setOnClickListener(v -> onAdItemClick(adBean, v));
        restoreAdLayout();
        loading = false;
        adLoaded = true;
    }

    /**
     * Undoes collapseAd: opaque container, top margin, optional side margins, card background and
     * full height. The bottom margin that collapseAd zeroed is not set back here.
     */
    private void restoreAdLayout() {
        try {
            mAdContainer.setAlpha(1f);
            LayoutParams params = (LayoutParams) getLayoutParams();
            if (params != null) {
                params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_24px);
                if (needSetMargin) {
                    params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_24px);
                    params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_24px);
                }
                setLayoutParams(params);
            }
            mAdLayout.setBackgroundResource(R.drawable.shape_index_ad_bg);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAdLayout.getLayoutParams();
            layoutParams.height = adHeight;
            mAdLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Shared image callback. It sets a compressed, blurred copy of the image as the ImageView
     * background and the sharp image on top, so any space that FIT_CENTER leaves empty shows the
     * blurred picture.
     */
    private final DrawableTarget picLoadCallback = new DrawableTarget() {
        @Override
        public void setDrawable(Drawable drawable) {
            try {
                //虚化底部的背景并设置为背景
                Bitmap source = BitmapSaver.drawableToBitmap(drawable);
                Bitmap bitmap = ImageBlurUtils.compress(source, 10, false);
                bitmap = ImageBlurUtils.blur(bitmap, 8, true);
                mAdPicImg.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                mAdPicImg.setBackground(new BitmapDrawable(bitmap));
                mAdPicImg.setImageDrawable(drawable);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    };

    @Override
    public void onError(String code, String msg) {
        // Collapses only if nothing was shown yet, so an ad already on screen stays when a later
        // refresh fails.
        if (!adLoaded) {
            collapseAd();
        }
        loading = false;
        Logger.warn("Get feed ad failed code=" + code + " msg=" + msg);
    }

    @Override
    public void onSuccess(AdBean adBean, int i) {
        Logger.debug("Weather page ad view get ad success type=" + adBean);
        if (adBean instanceof TtFeedBean) {
            bindTtAd((TtFeedBean) adBean);
        } else if (adBean instanceof GdtFeedBean) {
            bindGdtAd((GdtFeedBean) adBean);
        }
        restoreAdLayout();
        loading = false;
        adLoaded = true;
    }

    /**
     * Ad-free users get a collapsed card and no request. The loader is created once, with this
     * view as its listener; a call made while a request is pending only resets centerCrop and
     * returns.
     */
    public void loadAd() {
        if (CityManager.getInstance().isAdFreeUser()) {
            collapseAd();
            return;
        }
        centerCrop = false;
        if (adLoader == null) {
            adLoader = new AdFeedLoader((Activity) context);
            adLoader.setListener(this);
        }
        if (loading) {
            return;
        }
        adLoader.load(targetAdInfo, backupAdInfo);
        loading = true;
    }

    /**
     * A non-null single ad from singleAdList is shown at once and ends the method; otherwise
     * adList only supplies the target and backup infos for the loader. For example, weatherAdShown
     * true with needRefreshLoadAd true triggers one loadAd and clears the flag, so a second call
     * loads nothing until setNeedRefreshLoadAd(true).
     */
    public void onAdListReceived(AdDexListBean adList, AdDexListBean singleAdList, boolean weatherAdShown) {
        if (singleAdList != null) {
            AdDexBean adBean = singleAdList.getSingleAdDexBean();
            if (adBean != null) {
                showSingleAd(adBean);
                return;
            }
        }
        if (adList != null) {
            AdDexBean adBean = adList.getSingleAdDexBean();
            if (adBean != null) {
                targetAdInfo = adBean.getTargetAdInfoBean();
                backupAdInfo = adBean.getBackupAdInfoBean();
                mAdLayout.prepareWithModel(adBean.id, 4, 0, true);
            }
        }
        if (weatherAdShown && needRefreshLoadAd) {
            needRefreshLoadAd = false;
            loadAd();
        }
    }

    /**
     * Either close icon collapses the card. adLoaded keeps its value, so a later error does not
     * collapse it again, while a later success expands it.
     */
    @OnClick({R.id.ad_bottom_close_img, R.id.ad_close_img})
    public void onViewClicked() {
        collapseAd();
    }

    public void setCloseVisible(boolean bottom) {
        // Only the selected close icon is shown; INVISIBLE keeps the other's layout space.
        mAdBottomCloseImg.setVisibility(bottom ? VISIBLE : INVISIBLE);
        mAdCloseImg.setVisibility(bottom ? INVISIBLE : VISIBLE);
    }

    public void setNeedRefreshLoadAd(boolean needRefreshLoadAd) {
        this.needRefreshLoadAd = needRefreshLoadAd;
    }

    public void setNeedSetMargin(boolean needSetMargin) {
        this.needSetMargin = needSetMargin;
    }
}
