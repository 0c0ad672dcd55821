/*
 * A LinearLayout that shows one feed ad card, kept hidden until an ad arrives. loadAd parses a
 * position name into an ad config, prepares the card and starts AdLoader with this view as its
 * callback. AdLoader answers through onAdLoaded or onAdFailed. onAdLoaded fills the card from a
 * TtFeedBean or a GdtFeedBean and then tells the optional AdLoadListener. The hasAdLoaded flag
 * stops a later failure from hiding a card that already shows an ad.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.bean.AdDex24Bean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.advert.AdAnimationUtil;
import cn.ralvitor.ecalendar.common.advert.AdLoadListener;
import cn.ralvitor.ecalendar.common.advert.AdLoader;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.lannenia.weather.advert.model.bean.GdtFeedBean;
import cn.lannenia.weather.advert.model.bean.TtFeedBean;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.ecalendar.common.util.StringUtils;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.ad.AdBean;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class WeatherBigAdLayout extends LinearLayout implements AdLoader.AdLoadCallback {
    ImageView mAdImg;
    ImageView mAdLogoImg;
    ImageView mAdCloseImg;
    TextView mAdTxt;
    WeAdConstraintLayout mAdLayout;
    NativeAdContainer mNativeAdContainer;
    TextView mAdTagTxt;

    private Context context;
    private AdBean adInfo;
    private AdLoader adLoader;
    /**
     * Parsed ad config from the last loadAd call. It is null before loadAd runs or when parsing
     * gives nothing, and while it is null showAdLayout does nothing.
     */
    private AdDex24Bean adBean;
    /**
     * Set on the first success and never reset, so any onAdFailed that comes after a success
     * leaves the card visible.
     */
    private boolean hasAdLoaded;


    public WeatherBigAdLayout(Context context) {
        this(context, null);
    }

    public WeatherBigAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherBigAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // attachToRoot is true, so the layout's children become children of this view, and
        // ButterKnife binds the fields from them.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_weather_big_feed_ad, this, true);
        ButterKnife.bind(this, view);
        // The context must be an Activity; the cast throws ClassCastException for any other
        // Context.
        adLoader = new AdLoader((Activity) context);
        // the ad image takes two thirds of the screen width
        ((RelativeLayout.LayoutParams)mAdImg.getLayoutParams()).width = (int) (AppConstants.screenWidth * 0.67f);
        // Stays hidden until onAdLoaded makes it visible.
        mAdLayout.setVisibility(GONE);
    }

    public void setAdLayoutBackground() {
        mAdLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.black_5));
    }

    public void showAdLayout() {
        if (adBean == null) {
            return;
        }
        AdAnimationUtil.checkVisibility(mAdLayout, 0, AppConstants.screenHeight);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only the close button is handled. Hiding the card leaves hasAdLoaded set, and a
            // later onAdLoaded shows the card again.
            case R.id.ad_close_img:
                mAdLayout.setVisibility(GONE);
                break;
        }
    }

    private AdLoadListener adLoadListener;

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void loadAd(String pos) {
        // A null result also clears any earlier bean, so showAdLayout becomes a no-op and no load
        // starts.
        adBean = AdParser.parse(pos);
        if (adBean == null) {
            return;
        }
        // The card is prepared with the bean id, the fixed value 13 and is_anchor before the
        // loader starts.
        mAdLayout.prepare(adBean.id, 13, adBean.is_anchor);
        adLoader.setAdBean(adBean);
        // This view is the callback, so the result comes back in onAdLoaded or onAdFailed.
        adLoader.load(this);
    }

    @Override
    public void onAdLoaded(AdBean adInfo) {
        hasAdLoaded = true;
        mAdLayout.setVisibility(VISIBLE);
        this.adInfo = adInfo;
        // A bean of any other AdBean type leaves the card visible but not filled.
        if (adInfo instanceof TtFeedBean) {
            TtFeedBean toutiaoAd = (TtFeedBean) adInfo;
            bindToutiaoAd(toutiaoAd);
        } else if (adInfo instanceof GdtFeedBean) {
            GdtFeedBean gdtAd = (GdtFeedBean) adInfo;
            bindGdtAd(gdtAd);
        }
        // The listener runs after binding, so onAdReady sees a filled card.
        if (adLoadListener != null) {
            adLoadListener.onAdReady();
        }
    }

    @Override
    public void onAdFailed(String pos, String msg) {
        if (!hasAdLoaded) {
            mAdLayout.setVisibility(GONE);
        }
    }

    private void bindToutiaoAd(TtFeedBean ad) {
        if (ad == null) {
            return;
        }
        List<String> list = ad.getImageArray();
        // Uses the first image of the list, or the icon URL when the list is null or empty.
        if (list != null && !list.isEmpty()) {
            ImageLoader.getInstance().displayImage(context, mAdImg, list.get(0));
        } else {
            ImageLoader.getInstance().displayImage(context, mAdImg, ad.getIconUrl());
        }
        mAdTxt.setText(ad.getDesc());
        mAdLogoImg.setImageResource(R.drawable.toutiao_logo);
        mAdTagTxt.setText(ad.isAPP() ? R.string.app_download : R.string.ad);
        // Exposure is reported against the whole card view.
        ad.onExposured(mAdLayout);
    }

    private void bindGdtAd(GdtFeedBean ad) {
        if (ad == null) {
            return;
        }
        // Uses the image URL when it is non-empty, and the icon URL otherwise.
        if (!StringUtils.isEmpty(ad.getImgUrl())) {
            ImageLoader.getInstance().displayImage(context, mAdImg, ad.getImgUrl());
        } else {
            ImageLoader.getInstance().displayImage(context, mAdImg, ad.getIconUrl());
        }
        mAdTxt.setText(ad.getDesc());
        mAdLogoImg.setImageResource(R.drawable.gdt_logo);
        mAdTagTxt.setText(ad.isAPP() ? R.string.app_download : R.string.ad);
        NativeUnifiedADData nativeAd = ad.getAdBean();
        if (nativeAd != null) {
            // The card's own click listener is removed and the card is handed to the native ad as
            // its only click view. The container gets 0 × 0 layout params.
            mAdLayout.setOnClickListener(null);
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(mAdLayout);
            nativeAd.bindAdToView(context, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), clickViewList);
            nativeAd.setNativeAdEventListener(new NativeAdEventListener(this));
        }
    }
}
