/*
 * Shows one feed ad card on the weather page, collapsed to a 1-pixel transparent strip until an ad
 * arrives and then expanded to a fixed height. Callers first hand in target and backup ad info
 * through setAdIndex, then start loading from the scroll position (loadAdOnScroll), from on-screen
 * visibility (loadAdIfVisible) or again later (reloadAdIfNeeded); each of these reaches requestAd,
 * which creates the AdFeedLoader lazily with this view as its listener. The loader answers through
 * onSuccess, which binds a TtFeedBean or GdtFeedBean into the shared widgets and expands the card,
 * or onError, which collapses it unless an ad is already shown. The flags adRequested and adLoaded
 * block duplicate requests, and preloadTriggered lets the scroll trigger fire once.
 */
package cn.lannenia.weather.advert.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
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

/**
 * 1.加载广告展示后需精确控制广告布局的高度。
 * 2.图片及视频素材大小及内容控制。
 */
public class WeatherAdForecastView extends LinearLayout implements AdFeedLoader.FeedListener {

    private Context context;

    /**
     * Created on the first requestAd with that call's activity; activities passed to later calls
     * are not used for loading.
     */
    private AdFeedLoader adPresenter;

    /**
     * Set only by setAdIndex; when both are null, requestAd collapses the card instead of loading.
     */
    private AdInfo targetAdInfo;
    private AdInfo backupAdInfo;

    private boolean adRequested;//广告是否正在请求中
    private boolean adLoaded; // 广告是否加载完毕
    private boolean preloadTriggered;//广告预展示是否触发

    /**
     * Pixel height given to mAdLayout by expandAdLayout, read once from a dimension resource in
     * the constructor.
     */
    private int adHeight;
    /**
     * Reset to false by each requestAd; bitmapLoadCallback reads it to choose CENTER_CROP over
     * FIT_CENTER.
     */
    private boolean centerCropPic;

    /**
     * These fields are assigned by ButterKnife.bind in the constructor and set back to null by the
     * binding's unbind.
     */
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
    @BindView(R.id.big_media_container)
    FrameLayout mBigMediaContainer;
    @BindView(R.id.big_media_view)
    MediaView mBigAdMediaView;
    @BindView(R.id.ad_bottom_close_img)
    ImageView mAdBottomCloseImg;

    public WeatherAdForecastView(Context context) {
        this(context, null);
    }

    public WeatherAdForecastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Collapsing runs after binding because it needs mAdLayout and mAdContainer, so an empty card
     * takes no space before any ad loads.
     */
    public WeatherAdForecastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_weather_index_ad, this, true);
        ButterKnife.bind(this, contentView);
        adHeight = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_414px);
        collapseAdLayout();
    }

    /**
     * A null list or a null single bean leaves earlier ad info in place; a valid bean replaces
     * both the target and the backup info and passes its id to mAdLayout.
     */
    public void setAdIndex(AdDexListBean adDexListBean) {
        if (null != adDexListBean) {
            AdDexBean adDexBean = adDexListBean.getSingleAdDexBean();
            if (null != adDexBean) {
                targetAdInfo = adDexBean.getTargetAdInfoBean();
                backupAdInfo = adDexBean.getBackupAdInfoBean();
                mAdLayout.prepareWithModel(adDexBean.id, 4, 0, true);
            }
        }
    }

    /**
     * 用于接收Activity的onScroll事件，以便进行预加载
     *
     * @param activity
     * @param scrollY
     * @param adTop
     * @param top
     * @param bottom
     */
    public void loadAdOnScroll(Activity activity, int scrollY, int adTop, int top, int bottom) {
        // No method of this class clears the flag, so one view starts at most one scroll-triggered
        // load.
        if (preloadTriggered) return;
        int height = DensityUtils.getInstance().getScreenHeight();
        // 广告距离可见区域不足500像素时开始加载
        if (scrollY > adTop - 500 - (height - bottom - top)) {
            preloadTriggered = true;
            requestAd(activity);
        }
    }

    /**
     * 直接加载广告对象
     *
     * @param activity
     */
    public void loadAdIfVisible(Activity activity) {
        // The ad-free check is repeated here because requestAd is skipped when the view is mostly
        // hidden, and the card must still collapse.
        if (CityManager.getInstance().isAdFreeUser()) {
            collapseAdLayout();
            return;
        }
        // Loads only when at least half the measured area is on screen; see isMostlyHidden.
        if (!isMostlyHidden()) {
            requestAd(activity);
        }
    }

    /**
     * 重新进入广告展示逻辑
     *
     * @param activity
     */
    public void reloadAdIfNeeded(Activity activity) {
        // Reloads only after a scroll-triggered load has succeeded; clearing adLoaded lets
        // requestAd pass its duplicate gate.
        if (adLoaded && preloadTriggered) {
            adLoaded = false;// 为广告重新请求创造条件
            requestAd(activity);
        }
    }

    /**
     * 重置广告加载状态
     */
    public void resetAdRequest() {
        // Only adLoaded is cleared; a request still in flight keeps blocking new ones through
        // adRequested.
        adLoaded = false;
    }

    private void requestAd(Activity activity) {
        if (CityManager.getInstance().isAdFreeUser()) {
            collapseAdLayout();
            return;
        }
        centerCropPic = false;

        // The loader is created before the duplicate gate, so even a blocked call leaves it ready
        // and listening.
        if (adPresenter == null) {
            adPresenter = new AdFeedLoader(activity);
            adPresenter.setListener(this);
        }
        if (adLoaded || adRequested) return;
        if (targetAdInfo == null && backupAdInfo == null) {
            collapseAdLayout();
            return;
        }
        adPresenter.load(targetAdInfo, backupAdInfo);
        adRequested = true;
    }

    /**
     * Shrinks mAdLayout to 1 pixel, clears its background, zeroes this view's vertical margins
     * under a LinearLayout or ConstraintLayout parent (other parents keep theirs) and hides the
     * container with alpha 0. An exception, such as mAdLayout's params not being
     * FrameLayout.LayoutParams, is logged and any remaining steps are skipped.
     */
    private void collapseAdLayout() {
        try {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAdLayout.getLayoutParams();
            params.height = 1;
            mAdLayout.setLayoutParams(params);
            mAdLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_transparent));

            if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                marginLayoutParams.topMargin = 0;
                marginLayoutParams.bottomMargin = 0;
                setLayoutParams(marginLayoutParams);
            } else if (getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
                marginLayoutParams.topMargin = 0;
                marginLayoutParams.bottomMargin = 0;
                setLayoutParams(marginLayoutParams);
            }
            mAdContainer.setAlpha(0);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Sets 24px top, left and right margins (the bottom margin is left alone), restores the card
     * background and sets mAdLayout to adHeight; the alpha is restored first, so a later exception
     * leaves the container visible at its previous size.
     */
    private void expandAdLayout() {
        try {
            mAdContainer.setAlpha(1);
            if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                marginLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_24px);
                marginLayoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_24px);
                marginLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_24px);
                setLayoutParams(marginLayoutParams);
            } else if (getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
                marginLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_24px);
                marginLayoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_24px);
                marginLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_24px);
                setLayoutParams(marginLayoutParams);
            }
            mAdLayout.setBackgroundResource(R.drawable.shape_index_ad_bg);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAdLayout.getLayoutParams();
            params.height = adHeight;
            mAdLayout.setLayoutParams(params);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * A video ad puts the SDK's own view into mBigMediaContainer, cleared first so views from
     * earlier ads don't pile up; an image ad uses the first entry of the image list and falls back
     * to getImgUrl when the list is null or empty.
     */
    private void bindTtAd(TtFeedBean bean) {
        if (null != bean && null != bean.getAdBean()) {
            if (bean.isVideo()) {
                mBigMediaContainer.removeAllViews();
                mBigMediaContainer.addView(bean.getAdBean().getAdView());
                mBigMediaContainer.setVisibility(VISIBLE);
                mBigAdMediaView.setVisibility(GONE);
            } else {
                mBigMediaContainer.setVisibility(GONE);
                mBigAdMediaView.setVisibility(GONE);
                String picUrl;
                List<String> imageList = bean.getImageArray();
                if (null != imageList && !imageList.isEmpty()) {
                    picUrl = imageList.get(0);
                } else {
                    picUrl = bean.getImgUrl();
                }
                // 竖图居中显示并加黑色背景，横图居中裁切并叠加模糊背景
                if (bean.isImageVertical()) {
                    mAdPicImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mAdPicImg.setBackgroundColor(ContextCompat.getColor(context, R.color.color_black));
                    ImageLoader.getInstance().displayImage(context, mAdPicImg, picUrl, new ImageOptions.ScaleOptions(ImageView.ScaleType.FIT_CENTER));
                } else {
                    // The scale type requested here applies to loading only; bitmapLoadCallback
                    // sets the view's scale type from centerCropPic, which requestAd left false.
                    ImageLoader.getInstance().loadDrawable(context, picUrl, new ImageOptions.ScaleOptions(ImageView.ScaleType.CENTER_CROP), bitmapLoadCallback);
                }
            }
            mAdTitleTxt.setText(context.getString(R.string.common_ad_rec_title, bean.getDesc()));
            mAdTagImg.setImageResource(R.drawable.logo_toutiao);
            mAdDownloadTxt.setText(bean.isAPP() ? R.string.common_str_download : R.string.common_str_ad);
            // Exposure is reported with mAdLayout at bind time, before onSuccess expands the card.
            bean.onExposured(mAdLayout);
        }
    }

    private void bindGdtAd(GdtFeedBean bean) {
        if (null != bean) {
            NativeUnifiedADData gdtAdBean = bean.getAdBean();
            if (null != gdtAdBean) {

                // The existing click listener is removed so clicks on mAdLayout reach the SDK,
                // which registers the views in clickableViews.
                mAdLayout.setOnClickListener(null);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(mAdLayout);
                gdtAdBean.bindAdToView(context, mAdContainer, new FrameLayout.LayoutParams(0, 0), clickableViews);
                // Exposure and click callbacks from the SDK are forwarded to mAdLayout's tracking;
                // errors and status changes are ignored.
                gdtAdBean.setNativeAdEventListener(new NativeADEventListener() {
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
            // This block runs even when getAdBean returned null, so media and text are still
            // filled.
            if (bean.isVideo()) {//视频类型无需加载图片
                mBigAdMediaView.setVisibility(VISIBLE);
                mBigMediaContainer.setVisibility(GONE);
                bean.bindMediaView(mBigAdMediaView);
            } else {
                mBigMediaContainer.setVisibility(GONE);
                mBigAdMediaView.setVisibility(GONE);
                // Uses the icon URL when the image URL is empty; both go through
                // bitmapLoadCallback.
                if (!StringUtils.isEmpty(bean.getImgUrl())) {
                    ImageLoader.getInstance().loadDrawable(context, bean.getImgUrl(), ImageOptions.ScaleOptions.defaultOptions(), bitmapLoadCallback);
                } else {
                    ImageLoader.getInstance().loadDrawable(context, bean.getIconUrl(), ImageOptions.ScaleOptions.defaultOptions(), bitmapLoadCallback);
                }
            }
            mAdTitleTxt.setText(context.getString(R.string.common_ad_rec_title, bean.getDesc()));
            mAdTagImg.setImageResource(R.drawable.logo_gdt);
            mAdDownloadTxt.setText(bean.isAPP() ? R.string.common_str_download : R.string.common_str_ad);
        }
    }

    /**
     * 先高斯模糊作为背景，再叠加原图
     */
    private final DrawableTarget bitmapLoadCallback = new DrawableTarget() {

        @Override
        public void setDrawable(Drawable drawable) {
            try {
                // The drawable is converted to a bitmap, blurred with radius 10 and scaled down by
                // a factor of 8, then set as the background while the original drawable is drawn
                // on top; a failure at any step is logged and leaves the previous image in place.
                int radius = 10;//模糊度
                int scaleRatio = 8;//压缩比例
                boolean recycle = true;//是否自动回收
                Bitmap blurBitmap = BitmapSaver.drawableToBitmap(drawable);
                blurBitmap = ImageBlurUtils.blur(blurBitmap, radius, false);
                blurBitmap = ImageBlurUtils.compress(blurBitmap, scaleRatio, recycle);
                mAdPicImg.setScaleType(centerCropPic ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                mAdPicImg.setBackground(new BitmapDrawable(blurBitmap));
                mAdPicImg.setImageDrawable(drawable);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    };

    /**
     * Unrecognised bean types skip binding but still expand the card and mark the ad loaded; style
     * is not used.
     */
    @Override
    public void onSuccess(AdBean adBean, int style) {
        Logger.debug("Weather page ad view get ad success type=" + adBean);
        if (adBean instanceof TtFeedBean) {
            bindTtAd((TtFeedBean) adBean);
        } else if (adBean instanceof GdtFeedBean) {
            bindGdtAd((GdtFeedBean) adBean);
        }
        expandAdLayout();
        adRequested = false;
        adLoaded = true;
    }

    /**
     * An ad already on screen stays visible after a failure; a failed reload collapses the card
     * because reloadAdIfNeeded cleared adLoaded before requesting.
     */
    @Override
    public void onError(String code, String msg) {
        if (!adLoaded) {//广告未加载成功时收起布局
            collapseAdLayout();
        }
        adRequested = false;
        Logger.warn("Get feed ad failed code=" + code + " msg=" + msg);
    }

    /**
     * 可见面积不足一半时视为隐藏
     */
    private boolean isMostlyHidden() {
        if (getVisibility() != View.VISIBLE) {
            return true;
        }
        Rect globalVisibleRect = new Rect();
        if (!getGlobalVisibleRect(globalVisibleRect)) {
            return true;
        }
        int visibleArea = globalVisibleRect.width() * globalVisibleRect.height();
        int totalViewArea = getMeasuredHeight() * getMeasuredWidth();
        return visibleArea < (totalViewArea / 2);
    }

    /**
     * Either close button collapses the card but leaves adLoaded true, so later requestAd calls
     * return without reloading until resetAdRequest or reloadAdIfNeeded clears it.
     */
    @OnClick({R.id.ad_bottom_close_img, R.id.ad_close_img})
    public void onViewClicked() {
        collapseAdLayout();
    }

}
