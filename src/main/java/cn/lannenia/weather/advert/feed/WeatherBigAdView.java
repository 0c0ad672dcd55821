/*
 * Shows one feed ad as a large card next to a randomly picked weather index entry, and keeps
 * itself hidden until an ad arrives. loadAd starts a request through AdFeedLoader with this view
 * as its FeedListener. onSuccess sends the result to bindTtAd or bindGdtAd by type, then
 * refreshIndex fills the index strip from the list saved by loadAd, and the optional
 * AdLoadListener is told. The requesting and adLoaded flags are shared by loadAd, onSuccess and
 * onError: they block overlapping requests and decide whether a failure hides the card.
 */
package cn.lannenia.weather.advert.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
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
import cn.lannenia.weather.advert.model.bean.AdDexListBean;
import cn.lannenia.weather.advert.model.bean.GdtFeedBean;
import cn.lannenia.weather.advert.model.bean.TtFeedBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherIndexBean;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.lannenia.wlweather.ad.AdBean;
import cn.lannenia.wlweather.admodel.AdInfo;
import cn.lannenia.wlweather.drawing.DrawableTarget;
import cn.lannenia.wlweather.graphics.BitmapSaver;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.ImageBlurUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeatherBigAdView extends LinearLayout implements AdFeedLoader.FeedListener {
    @BindView(R.id.ad_index_img)
    ImageView mAdIndexImg;
    @BindView(R.id.ad_close_img)
    ImageView mAdCloseImg;
    @BindView(R.id.ad_bottom_close_img)
    ImageView mAdBottomCloseImg;
    @BindView(R.id.ad_index_title_txt)
    TextView mAdIndexTitleTxt;
    @BindView(R.id.ad_pic_img)
    ImageView mAdPicImg;
    @BindView(R.id.ad_tag_img)
    ImageView mAdTagImg;
    @BindView(R.id.ad_download_txt)
    TextView mAdDownloadTxt;
    @BindView(R.id.ad_title_txt)
    TextView mAdTitleTxt;
    @BindView(R.id.ad_layout)
    WeAdConstraintLayout mAdLayout;
    @BindView(R.id.ad_container)
    NativeAdContainer mAdContainer;
    @BindView(R.id.big_media_container)
    FrameLayout mBigMediaContainer;
    @BindView(R.id.big_media_view)
    MediaView mBigAdMediaView;
    private Context context;
    private AdFeedLoader adRequester;
    /**
     * True from the moment a request is sent until onSuccess or onError runs; while it is set,
     * loadAd ignores further calls.
     */
    private boolean requesting;
    /**
     * Set by the first successful bind and never cleared here, so a later failure leaves an ad
     * that is already shown visible.
     */
    private boolean adLoaded;
    private AdLoadListener adLoadListener;
    /**
     * Receives images loaded for landscape pictures. The drawable is turned into a bitmap, then
     * compressed and blurred; the blurred copy becomes the background and the original the
     * foreground, so spare space is filled by the same picture. Any exception in the chain is
     * logged and the image is left unset.
     */
    private final DrawableTarget imageCallback = new DrawableTarget() {
        @Override
        public void setDrawable(Drawable drawable) {
            try {
                Bitmap bitmap = BitmapSaver.drawableToBitmap(drawable);
                Bitmap blur = ImageBlurUtils.compress(bitmap, 10, false);
                Bitmap blurBitmap = ImageBlurUtils.blur(blur, 8, true);
                mAdPicImg.setBackground(new BitmapDrawable(blurBitmap));
                mAdPicImg.setImageDrawable(drawable);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    };
    /**
     * Index entries kept from loadAd, so that onSuccess can redraw the index strip with them once
     * the ad is bound.
     */
    private List<WeatherIndexBean> indexBeans;

    public interface AdLoadListener {
        void onAdLoaded();
    }

    public WeatherBigAdView(Context context) {
        this(context, null);
    }

    public WeatherBigAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and binds the fields. The card starts GONE and becomes
     * VISIBLE only inside a bind method.
     */
    public WeatherBigAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_weather_big_ad, this, true);
        ButterKnife.bind(this, rootView);
        setVisibility(GONE);
    }

    /**
     * Binds a GdtFeedBean. It registers mAdLayout as the clickable area and relays the SDK's
     * exposure and click events to mAdLayout's tracking. It then shows either the media view for
     * video or a loaded picture, plus the description, source logo and action label.
     */
    private void bindGdtAd(GdtFeedBean gdtFeedBean) {
        if (gdtFeedBean == null) {
            return;
        }
        NativeUnifiedADData adBean = gdtFeedBean.getAdBean();
        if (adBean != null) {
            // Clears any click listener set earlier on mAdLayout before it is handed over as the
            // only clickable view.
            mAdLayout.setOnClickListener(null);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(mAdLayout);
            adBean.bindAdToView(context, mAdContainer, new FrameLayout.LayoutParams(0, 0), clickableViews);
            adBean.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    mAdLayout.trackExposure(0, DensityUtils.getInstance().getScreenWidth());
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
        // Video plays in mBigAdMediaView; mBigMediaContainer is used for TtFeedBean video, so it
        // stays hidden here.
        if (gdtFeedBean.isVideo()) {
            mBigAdMediaView.setVisibility(VISIBLE);
            mBigMediaContainer.setVisibility(GONE);
            // 将NativeUnifiedADData 和 MediaView 相关联
            gdtFeedBean.bindMediaView(mBigAdMediaView);
        } else {
            mBigMediaContainer.setVisibility(GONE);
            mBigAdMediaView.setVisibility(GONE);
            // The large image is preferred; when its URL is empty, the icon URL is loaded instead.
            if (!StringUtils.isEmpty(gdtFeedBean.getImgUrl())) {
                ImageLoader.getInstance().loadDrawable(context, gdtFeedBean.getImgUrl(), ImageOptions.ScaleOptions.defaultOptions(), imageCallback);
            } else {
                ImageLoader.getInstance().loadDrawable(context, gdtFeedBean.getIconUrl(), ImageOptions.ScaleOptions.defaultOptions(), imageCallback);
            }
        }
        mAdTitleTxt.setText(gdtFeedBean.getDesc());
        mAdTagImg.setImageResource(R.drawable.logo_gdt);
        mAdDownloadTxt.setText(gdtFeedBean.isAPP() ? R.string.common_str_download : R.string.common_str_ad);
        setVisibility(VISIBLE);
    }

    /**
     * Binds a TtFeedBean, and skips it when it has no ad object. Pictures come from the first
     * entry of the image list or, if that list is null or empty, from the single image URL; video
     * embeds the ad's own view.
     */
    private void bindTtAd(TtFeedBean ttFeedBean) {
        if (ttFeedBean == null || ttFeedBean.getAdBean() == null) {
            return;
        }
        if (!ttFeedBean.isVideo()) {
            mBigMediaContainer.setVisibility(GONE);
            mBigAdMediaView.setVisibility(GONE);
            List<String> urlArray = ttFeedBean.getImageArray();
            String imgUrl;
            if (urlArray == null || urlArray.isEmpty()) {
                imgUrl = ttFeedBean.getImgUrl();
            } else {
                imgUrl = urlArray.get(0);
            }
            // Portrait pictures are fitted inside a black background and loaded straight into the
            // view. Landscape ones are center-cropped and routed through imageCallback for the
            // blurred backdrop.
            if (ttFeedBean.isImageVertical()) {
                mAdPicImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mAdPicImg.setBackgroundColor(ContextCompat.getColor(context, R.color.color_black));
                ImageLoader.getInstance().displayImage(context, mAdPicImg, imgUrl,
                        new ImageOptions.ScaleOptions(ImageView.ScaleType.FIT_CENTER));
            } else {
                ImageLoader.getInstance().loadDrawable(context, imgUrl, new ImageOptions.ScaleOptions(ImageView.ScaleType.CENTER_CROP),
                        imageCallback);
            }
        } else {
            // Emptying the container first keeps a second video ad from stacking on top of the
            // previous one's view.
            mBigMediaContainer.removeAllViews();
            mBigMediaContainer.addView(ttFeedBean.getAdBean().getAdView());
            mBigMediaContainer.setVisibility(VISIBLE);
            mBigAdMediaView.setVisibility(GONE);
        }
        mAdTitleTxt.setText(ttFeedBean.getDesc());
        mAdTagImg.setImageResource(R.drawable.logo_toutiao);
        mAdDownloadTxt.setText(ttFeedBean.isAPP() ? R.string.common_str_download : R.string.common_str_ad);
        // Exposure is reported as soon as the ad is bound, before the view is made visible.
        ttFeedBean.onExposured(mAdLayout);
        setVisibility(VISIBLE);
    }

    /**
     * A failure before any ad has shown keeps the card hidden; after a success the old ad stays.
     * Clearing requesting lets the next loadAd try again.
     */
    @Override
    public void onError(String ownerId, String message) {
        if (!adLoaded) {
            setVisibility(GONE);
        }
        requesting = false;
        Logger.warn("Get feed ad failed code=" + ownerId + " msg=" + message);
    }

    @Override
    public void onSuccess(AdBean object, int position) {
        Logger.debug("Weather page ad view get ad success type=" + object);
        // Beans of any other type bind nothing, yet the flags below still mark the request as
        // finished and loaded.
        if (object instanceof TtFeedBean) {
            bindTtAd((TtFeedBean) object);
        } else if (object instanceof GdtFeedBean) {
            bindGdtAd((GdtFeedBean) object);
        }
        refreshIndex(indexBeans);
        requesting = false;
        adLoaded = true;
        if (adLoadListener != null) {
            adLoadListener.onAdLoaded();
        }
    }

    /**
     * Starts one ad request unless the user is ad-free, the slot config or activity is missing, or
     * a request is already running. A fresh AdFeedLoader is made for each request, with this view
     * as its listener.
     */
    public void loadAd(Activity activity, List<WeatherIndexBean> indexBeans, AdDexListBean adDexListBean, int index) {
        if (CityManager.getInstance().isAdFreeUser() || adDexListBean == null || adDexListBean.getSingleAdDexBean() == null
                || activity == null) {
            return;
        }
        if (!requesting) {
            this.indexBeans = indexBeans;
            adRequester = new AdFeedLoader(activity);
            adRequester.setListener(this);
            // Hides the card only if nothing has been shown yet, so a reload does not blank an ad
            // that is already visible.
            if (!adLoaded) {
                setVisibility(GONE);
            }
            // mAdLayout gets the slot id and the caller's index before the request starts, ahead
            // of the tracking calls made once an ad binds.
            mAdLayout.prepareWithModel(adDexListBean.getSingleAdDexBean().id,
                    index, 0, true);
            AdInfo target = adDexListBean.getSingleAdDexBean().getTargetAdInfoBean();
            AdInfo backup = adDexListBean.getSingleAdDexBean().getBackupAdInfoBean();
            // Without a target no request is sent and requesting stays false, so a later call can
            // retry; the backup may be null.
            if (target != null) {
                adRequester.load(target, backup);
                requesting = true;
            }
        }
    }

    public void ignoreFocus() {
        mAdLayout.setIgnoreFocus(true);
    }

    public void setIndexIcon(int res, int padding) {
        mAdIndexImg.setBackgroundResource(res);
        mAdIndexImg.setPadding(padding, padding, padding, padding);
    }

    /**
     * Shows one index entry beside the ad and switches which close button is visible. With a null
     * or empty list, the index icon and top close button are hidden and the bottom close button is
     * shown.
     */
    public void refreshIndex(List<WeatherIndexBean> indexBeans) {
        this.indexBeans = indexBeans;
        if (this.indexBeans == null || this.indexBeans.isEmpty()) {
            mAdIndexImg.setVisibility(GONE);
            mAdCloseImg.setVisibility(GONE);
            mAdBottomCloseImg.setVisibility(VISIBLE);
            return;
        }

        Object iconObj = null;
        int index;
        // The pick is limited to the first five entries. With 8 entries, nextInt(5) yields 0 to 4;
        // with 3 entries, nextInt(3) yields 0 to 2. The empty case has already returned, so
        // nextInt never receives zero.
        if (this.indexBeans.size() > 5) {
            index = new Random().nextInt(5);
        } else {
            index = new Random().nextInt(this.indexBeans.size());
        }
        if (index < this.indexBeans.size()) {
            WeatherIndexBean tempBean = this.indexBeans.get(index);
            if (tempBean != null) {
                // A string icon is preferred over a resource id; a resource id of zero or less
                // counts as none.
                if (!StringUtils.isEmpty(tempBean.ext.icon)) {
                    iconObj = tempBean.ext.icon;
                } else if (tempBean.ext.resIcon > 0) {
                    iconObj = tempBean.ext.resIcon;
                }
            }
            // When no icon is found, the icon and title keep whatever they showed before, while
            // the visibility switch below still runs.
            if (iconObj != null) {
                ImageLoader.getInstance().displayImage(context, mAdIndexImg, iconObj,
                        new ImageOptions.ScaleOptions(ImageView.ScaleType.FIT_CENTER));
                mAdIndexTitleTxt.setText(tempBean.desc);
            }
        }
        mAdIndexImg.setVisibility(VISIBLE);
        mAdCloseImg.setVisibility(VISIBLE);
        mAdBottomCloseImg.setVisibility(GONE);
    }

    /**
     * Either close button hides the card. Nothing is reset, so a later successful bind shows it
     * again.
     */
    @OnClick({R.id.ad_close_img, R.id.ad_bottom_close_img})
    public void onViewClicked() {
        setVisibility(GONE);
    }

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    /**
     * Takes a color resource id, not a color value, and resolves it against the view's context.
     */
    public void setTitleTextColor(@ColorRes int textColor) {
        mAdIndexTitleTxt.setTextColor(ContextCompat.getColor(context, textColor));
    }
}
