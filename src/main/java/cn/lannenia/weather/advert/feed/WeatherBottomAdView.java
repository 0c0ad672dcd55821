/*
 * Shows one feed ad as a bottom banner, binding either a TtFeedBean or a GdtFeedBean delivered
 * through its FeedListener callbacks. onSuccess picks the bind method by type and marks the ad as
 * loaded. onError hides the banner through the close handler when nothing has loaded yet. Unlike
 * the big card, this view is not hidden at construction, has no index strip and no load listener,
 * and wires only one close button.
 */
package cn.lannenia.weather.advert.feed;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.image.ImageOptions;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.advert.model.bean.GdtFeedBean;
import cn.lannenia.weather.advert.model.bean.TtFeedBean;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.lannenia.wlweather.ad.AdBean;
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

public class WeatherBottomAdView extends FrameLayout implements AdFeedLoader.FeedListener {
    @BindView(R.id.ad_tag_txt)
    TextView mAdTagTxt;
    @BindView(R.id.ad_tag_img)
    ImageView mAdTagImg;
    @BindView(R.id.ad_img)
    ImageView mAdPicImg;
    @BindView(R.id.ad_txt)
    TextView mAdTxt;
    @BindView(R.id.ad_layout)
    WeAdConstraintLayout mAdLayout;
    @BindView(R.id.ad_container)
    NativeAdContainer mAdContainer;
    @BindView(R.id.big_media_container)
    FrameLayout mBigMediaContainer;
    @BindView(R.id.big_media_view)
    MediaView mBigAdMediaView;
    private Context context;
    /**
     * requesting and adLoaded are written by the callbacks; adLoaded decides whether onError hides
     * the banner.
     */
    private boolean requesting;
    private boolean adLoaded;
    /**
     * Set by onViewClicked, including the call made from onError.
     */
    private boolean dismissed;

    public WeatherBottomAdView(Context context) {
        this(context, null);
    }

    public WeatherBottomAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the banner layout into this FrameLayout and binds the fields. Visibility is left as
     * the layout or parent set it until a bind makes it VISIBLE.
     */
    public WeatherBottomAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_weather_bottom_ad, this, true);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Same blur treatment as the big card, but it also forces FIT_CENTER on the view so the whole
     * picture shows over its blurred copy.
     */
    private final DrawableTarget imageCallback = new DrawableTarget() {
        @Override
        public void setDrawable(Drawable drawable) {
            try {
                Bitmap bitmap = BitmapSaver.drawableToBitmap(drawable);
                Bitmap blur = ImageBlurUtils.compress(bitmap, 10, false);
                Bitmap blurBitmap = ImageBlurUtils.blur(blur, 8, true);
                mAdPicImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mAdPicImg.setBackground(new BitmapDrawable(blurBitmap));
                mAdPicImg.setImageDrawable(drawable);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    };

    /**
     * Registers mAdLayout as the only clickable area and forwards exposure and click events to its
     * tracking. It then shows the media view for video, or a loaded picture otherwise.
     */
    private void bindGdtAd(GdtFeedBean gdtFeedBean) {
        if (gdtFeedBean == null) {
            return;
        }
        NativeUnifiedADData adBean = gdtFeedBean.getAdBean();
        if (adBean != null) {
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
        // Video plays in mBigAdMediaView; the container used for TtFeedBean video stays hidden.
        if (gdtFeedBean.isVideo()) {
            mBigAdMediaView.setVisibility(VISIBLE);
            mBigMediaContainer.setVisibility(GONE);
            // 将NativeUnifiedADData 和 MediaView 相关联
            gdtFeedBean.bindMediaView(mBigAdMediaView);
        } else {
            mBigMediaContainer.setVisibility(GONE);
            mBigAdMediaView.setVisibility(GONE);
            // The icon URL is the fallback when the image URL is empty.
            if (!StringUtils.isEmpty(gdtFeedBean.getImgUrl())) {
                ImageLoader.getInstance().loadDrawable(context, gdtFeedBean.getImgUrl(), ImageOptions.ScaleOptions.defaultOptions(), imageCallback);
            } else {
                ImageLoader.getInstance().loadDrawable(context, gdtFeedBean.getIconUrl(), ImageOptions.ScaleOptions.defaultOptions(), imageCallback);
            }
        }
        // The description is wrapped in the common_ad_rec_title format string, rather than shown
        // alone as in bindTtAd.
        mAdTxt.setText(context.getString(R.string.common_ad_rec_title, gdtFeedBean.getDesc()));
        mAdTagImg.setImageResource(R.drawable.logo_gdt);
        mAdTagTxt.setText(gdtFeedBean.isAPP() ? R.string.common_str_download : R.string.common_str_ad);
        setVisibility(VISIBLE);
    }

    /**
     * Skipped when the bean or its ad object is null. Pictures use the first image-list entry, or
     * else the single image URL; video embeds the ad's own view in mBigMediaContainer.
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
            // Portrait images fit inside a black background; landscape images go through
            // imageCallback for the blurred backdrop.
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
            // Removing old children first keeps repeated video binds from stacking views.
            mBigMediaContainer.removeAllViews();
            mBigMediaContainer.addView(ttFeedBean.getAdBean().getAdView());
            mBigMediaContainer.setVisibility(VISIBLE);
            mBigAdMediaView.setVisibility(GONE);
        }
        mAdTxt.setText(ttFeedBean.getDesc());
        mAdTagImg.setImageResource(R.drawable.logo_toutiao);
        mAdTagTxt.setText(ttFeedBean.isAPP() ? R.string.common_str_download : R.string.common_str_ad);
        // Exposure is reported right after binding, before the banner turns visible.
        ttFeedBean.onExposured(mAdLayout);
        setVisibility(VISIBLE);
    }

    @Override
    public void onError(String ownerId, String message) {
        // requesting is cleared first. A failure before any success closes the banner, while an ad
        // that is already shown is kept.
        requesting = false;
        if (!adLoaded) {
            onViewClicked();
        }
        Logger.warn("Get feed ad failed code=" + ownerId + " msg=" + message);
    }

    @Override
    public void onSuccess(AdBean object, int position) {
        Logger.debug("Weather page ad view get ad success type=" + object);
        // Any other bean type binds nothing but still marks the request finished and loaded.
        if (object instanceof TtFeedBean) {
            bindTtAd((TtFeedBean) object);
        } else if (object instanceof GdtFeedBean) {
            bindGdtAd((GdtFeedBean) object);
        }
        requesting = false;
        adLoaded = true;
    }

    /**
     * Only ad_close_img triggers this; it hides the banner and sets dismissed.
     */
    @OnClick(R.id.ad_close_img)
    public void onViewClicked() {
        dismissed = true;
        setVisibility(GONE);
    }
}
