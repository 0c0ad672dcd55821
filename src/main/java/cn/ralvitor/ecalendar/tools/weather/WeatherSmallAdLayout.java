/*
 * Shows one small feed ad, from one of two SDK bean types, in either a three-image or a
 * single-image layout, and stays hidden until an ad arrives. loadAd parses the config string,
 * prepares the statistics container and starts AdLoader with this view as its callback. onAdLoaded
 * then shows the container, binds the ad according to its bean type and notifies an optional
 * AdLoadListener. The close buttons and load failures hide the container, but a failure after a
 * successful load leaves the ad shown. The view fields are filled by the matching _ViewBinding
 * during construction.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.content.Context;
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

public class WeatherSmallAdLayout extends LinearLayout implements AdLoader.AdLoadCallback {
    ImageView mAdImg;
    ImageView mAdLogoImg;
    ImageView mAdCloseImg;
    TextView mAdTxt;
    WeAdConstraintLayout mAdLayout;
    NativeAdContainer mNativeAdContainer;
    RelativeLayout mAdOnePicLayout;
    LinearLayout mLlThreePicParent;
    TextView mTvThreePicAdTitle;
    ImageView mEtImg1;
    ImageView mEtImg2;
    ImageView mEtImg3;
    ImageView mAdLogoThreePicImg;
    TextView mAdTagTxt;
    TextView mBigAdTagTxt;
    /**
     * Kept for image loading and SDK binding; the constructor also casts it to Activity.
     */
    private Context context;
    private AdLoader adLoader;
    private AdDex24Bean adBean;
    private AdBean adData; // 广告
    /**
     * Set on the first successful load and never cleared, so a later failure callback does not
     * hide an ad that is already shown.
     */
    private boolean adLoaded;
    /**
     * Optional; when it is null, loads complete without notifying anyone.
     */
    private AdLoadListener loadCallback;

    public WeatherSmallAdLayout(Context context) {
        this(context, null);
    }

    public WeatherSmallAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherSmallAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Inflates into this layout and assigns the view fields; every later line that touches a
        // view field relies on this call.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_weather_small_feed_ad, this, true));

        // The context must be an Activity, or this cast throws ClassCastException.
        adLoader = new AdLoader((Activity) context);

        // The cast assumes mAdImg sits inside a RelativeLayout in the inflated layout; its width
        // is set to 26% of the screen width.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdImg.getLayoutParams();
        params.width = (int) (AppConstants.screenWidth * 0.26f);
        // Stays hidden until onAdLoaded makes it visible.
        mAdLayout.setVisibility(GONE);
    }

    public void loadAd(String data) {
        // A null result skips loading entirely, and then animateAd does nothing.
        adBean = AdParser.parse(data);
        if (adBean != null) {
            mAdLayout.prepare(adBean.id, 13, adBean.is_anchor);
            adLoader.setAdBean(adBean);
            adLoader.load(this);
        }
    }

    /**
     * Both close buttons hide the whole ad container; other ids are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ad_close_img:
            case R.id.ad_close_three_pic_img:
                mAdLayout.setVisibility(GONE);
                break;
        }
    }

    public void setAdLoadListener(AdLoadListener callback) {
        this.loadCallback = callback;
    }

    @Override
    public void onAdLoaded(AdBean adData) {
        adLoaded = true;
        mAdLayout.setVisibility(VISIBLE);
        this.adData = adData;
        // Only the two known bean types get their content bound; any other type still makes the
        // container visible and notifies the listener.
        if (adData instanceof TtFeedBean) {
            bindFeedAd((TtFeedBean) adData);
        } else if (adData instanceof GdtFeedBean) {
            bindNativeAd((GdtFeedBean) adData);
        }
        if (loadCallback != null) {
            loadCallback.onAdReady();
        }
    }

    @Override
    public void onAdFailed(String source, String code) {
        if (!adLoaded) {
            mAdLayout.setVisibility(GONE);
        }
    }

    private void bindFeedAd(TtFeedBean adData) {
        if (adData != null) {
            List<String> iconList = adData.getImageArray();
            // Three or more images select the three-image layout, which uses the first three;
            // otherwise the single-image view shows the first image, or the icon when there are
            // none.
            if (iconList != null && iconList.size() >= 3) {
                mLlThreePicParent.setVisibility(VISIBLE);
                mAdOnePicLayout.setVisibility(GONE);
                ImageLoader.getInstance().displayImage(context, mEtImg1, iconList.get(0));
                ImageLoader.getInstance().displayImage(context, mEtImg2, iconList.get(1));
                ImageLoader.getInstance().displayImage(context, mEtImg3, iconList.get(2));
                mTvThreePicAdTitle.setText(adData.getTitle());
                mAdLogoThreePicImg.setImageResource(R.drawable.toutiao_logo);
            } else {
                mLlThreePicParent.setVisibility(GONE);
                mAdOnePicLayout.setVisibility(VISIBLE);
                if (iconList != null && !iconList.isEmpty()) {
                    ImageLoader.getInstance().displayImage(context, mAdImg, iconList.get(0));
                } else {
                    ImageLoader.getInstance().displayImage(context, mAdImg, adData.getIconUrl());
                }
                mAdTxt.setText(adData.getTitle());
                mAdLogoImg.setImageResource(R.drawable.toutiao_logo);
            }
            mAdTagTxt.setText(adData.isAPP() ? R.string.app_download : R.string.ad);
            mBigAdTagTxt.setText(!adData.isAPP() ? R.string.ad : R.string.app_download);
            // Reports the exposure against the container after the content has been bound.
            adData.onExposured(mAdLayout);
        }
    }

    private void bindNativeAd(GdtFeedBean adData) {
        if (adData != null) {
            List<String> imgList = adData.getImageArray();
            if (imgList != null && imgList.size() >= 3) {
                mLlThreePicParent.setVisibility(VISIBLE);
                mAdOnePicLayout.setVisibility(GONE);
                ImageLoader.getInstance().displayImage(context, mEtImg1, imgList.get(0));
                ImageLoader.getInstance().displayImage(context, mEtImg2, imgList.get(1));
                ImageLoader.getInstance().displayImage(context, mEtImg3, imgList.get(2));
                mTvThreePicAdTitle.setText(adData.getTitle());
                mAdLogoThreePicImg.setImageResource(R.drawable.gdt_logo);
            } else {
                mLlThreePicParent.setVisibility(GONE);
                mAdOnePicLayout.setVisibility(VISIBLE);
                // Falls back to the icon URL when the main image URL is empty.
                if (!StringUtils.isEmpty(adData.getImgUrl())) {
                    ImageLoader.getInstance().displayImage(context, mAdImg, adData.getImgUrl());
                } else {
                    ImageLoader.getInstance().displayImage(context, mAdImg, adData.getIconUrl());
                }
                mAdTxt.setText(adData.getTitle());
                mAdLogoImg.setImageResource(R.drawable.gdt_logo);
            }
            mAdTagTxt.setText(adData.isAPP() ? R.string.app_download : R.string.ad);
            mBigAdTagTxt.setText(!adData.isAPP() ? R.string.ad : R.string.app_download);

            NativeUnifiedADData nativeAd = adData.getAdBean();
            if (nativeAd != null) {
                // Removes any click listener on the container, then registers it in the click list
                // handed to the SDK, so the SDK handles its clicks.
                mAdLayout.setOnClickListener(null);
                List<View> clickList = new ArrayList<>();
                clickList.add(mAdLayout);
                nativeAd.bindAdToView(context, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), clickList);
                nativeAd.setNativeAdEventListener(new AdInteractionListener(this));
            }
        }
    }

    /**
     * Runs the visibility check only after loadAd has parsed a config, whether or not an ad has
     * loaded.
     */
    public void animateAd() {
        if (adBean != null) {
            AdAnimationUtil.checkVisibility(mAdLayout, 0, AppConstants.screenHeight);
        }
    }
}
