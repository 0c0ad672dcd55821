/*
 * A top-of-page feed ad view that acts as the AdFeedLoader.FeedListener. It starts hidden, and
 * onSuccess binds either an SDK ad wrapped in TtFeedBean or one wrapped in GdtFeedBean into the
 * shared image, text and tag views. It then registers those views with the matching SDK, which
 * reports exposure and click events that are forwarded to mAdLayout for statistics. The closed and
 * adLoaded flags decide whether later callbacks may show or hide the view: a close blocks further
 * binding, and an error hides the view only if no ad has been shown yet.
 */
package cn.lannenia.weather.advert.feed;

import android.content.Context;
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
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.advert.model.bean.GdtFeedBean;
import cn.lannenia.weather.advert.model.bean.TtFeedBean;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.lannenia.wlweather.ad.AdBean;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class WeatherTopAdView extends NativeAdContainer implements AdFeedLoader.FeedListener {
    private Context context;
    @BindView(R.id.ad_layout)
    WeAdConstraintLayout mAdLayout;
    /**
     * Set only by the close button; it makes every later onSuccess skip binding.
     */
    private boolean closed;
    /**
     * Cleared by both callbacks; nothing in this class sets it to true.
     */
    private boolean loading;
    /**
     * Becomes true after the first onSuccess that is not blocked by closed, and protects a shown
     * ad from being hidden by a later error.
     */
    private boolean adLoaded;
    @BindView(R.id.ad_img)
    ImageView mAdImg;
    @BindView(R.id.ad_tag_txt)
    TextView mAdTagTxt;
    @BindView(R.id.ad_txt)
    TextView mAdTxt;
    @BindView(R.id.ad_tag_img)
    ImageView mAdTagImg;
    @BindView(R.id.ad_container)
    NativeAdContainer mAdContainer;

    public WeatherTopAdView(Context context) {
        this(context, null);
    }

    public WeatherTopAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherTopAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_weather_top_ad, this, true));
        // The view stays hidden until an ad is bound.
        setVisibility(GONE);
    }

    @OnClick(R.id.ad_close_img)
    public void onViewClicked() {
        // Hides the view. A later onSuccess does not bind or show the ad again.
        closed = true;
        setVisibility(GONE);
    }

    @Override
    public void onError(String code, String msg) {
        if (!adLoaded) { // 广告没加载过，隐藏掉，加载过就不用隐藏
            setVisibility(GONE);
        }

        loading = false;
        Logger.warn("Get feed ad failed code=" + code + " msg=" + msg);
    }

    @Override
    public void onSuccess(AdBean bean, int backupLoaded) {
        Logger.debug("Weather page ad view get ad success type=" + bean);
        if (closed) {
            loading = false;
            return;
        }
        // A bean of any other type binds nothing, yet adLoaded is still set to true below.
        if (bean instanceof TtFeedBean) {
            bindTtAd((TtFeedBean) bean);
        } else if (bean instanceof GdtFeedBean) {
            bindGdtAd((GdtFeedBean) bean);
        }

        loading = false;
        adLoaded = true;
    }

    private void bindGdtAd(GdtFeedBean bean) {
        if (bean == null) {
            return;
        }
        // The image source falls back in order: icon URL, then the first entry of the image array,
        // then getImgUrl. For example, an empty icon with images [a, b] displays a.
        if (StringUtils.isEmpty(bean.getIconUrl())) {
            List<String> imgList = bean.getImageArray();
            if (imgList != null && !imgList.isEmpty()) {
                ImageLoader.getInstance().displayImage(context, mAdImg, imgList.get(0));
            } else {
                ImageLoader.getInstance().displayImage(context, mAdImg, bean.getImgUrl());
            }
        } else {
            ImageLoader.getInstance().displayImage(context, mAdImg, bean.getIconUrl());
        }

        mAdTxt.setText(bean.getDesc());
        mAdTagImg.setImageResource(R.drawable.logo_gdt);
        // The tag reads "download" for app ads and "ad" otherwise.
        mAdTagTxt.setText(bean.isAPP() ? R.string.common_str_download : R.string.common_str_ad);

        final NativeUnifiedADData gdtad = bean.getAdBean();
        if (gdtad != null) {
            // Clears any listener of its own on mAdLayout, because the SDK adds click handling to
            // the views in clickableViews.
            mAdLayout.setOnClickListener(null);

            /*
             * bindAdToView 中，可点击的 View 由 SDK 为之添加点击事件
             * 这是标准点击区域
             */
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(mAdLayout);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            // Binds the ad into mAdContainer with zero-sized layout params, and mAdLayout is the
            // only clickable view.
            gdtad.bindAdToView(context, mAdContainer, params, clickableViews);

            gdtad.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    // Exposure is reported to the tracking layout using 0 and the screen height as
                    // its bounds.
                    mAdLayout.trackExposure(0, DensityUtils.getInstance().getScreenHeight());
                }

                @Override
                public void onADClicked() {
                    mAdLayout.trackClick();
                }

                @Override
                public void onADError(AdError error) {
                }

                @Override
                public void onADStatusChanged() {
                }
            });
        }
        setVisibility(VISIBLE);
    }

    private void bindTtAd(TtFeedBean bean) {
        if (bean == null) {
            return;
        }
        if (StringUtils.isEmpty(bean.getIconUrl())) {
            List<String> imgList = bean.getImageArray();
            if (imgList != null && !imgList.isEmpty()) {
                ImageLoader.getInstance().displayImage(context, mAdImg, imgList.get(0));
            } else {
                ImageLoader.getInstance().displayImage(context, mAdImg, bean.getImgUrl());
            }
        } else {
            ImageLoader.getInstance().displayImage(context, mAdImg, bean.getIconUrl());
        }

        mAdTxt.setText(bean.getDesc());
        mAdTagImg.setImageResource(R.drawable.logo_toutiao);
        mAdTagTxt.setText(bean.isAPP() ? R.string.common_str_download : R.string.common_str_ad);

        List<View> clickViews = new ArrayList<>();
        // The text and both tag views are registered as normal click views, and the image is
        // registered separately as the creative view.
        clickViews.add(mAdTxt);
        clickViews.add(mAdTagImg);
        clickViews.add(mAdTagTxt);

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mAdImg);

        // Registers the whole container with the SDK; only creative clicks and shows are forwarded
        // to tracking, while onAdClicked does nothing.
        bean.getAdBean().registerViewForInteraction(this, creativeViews, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                mAdLayout.trackClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                mAdLayout.trackExposure(0, DensityUtils.getInstance().getScreenHeight());
            }

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }
        });
        setVisibility(VISIBLE);
    }
}
