/*
 * Shows a floating image ad that stays hidden until show receives a usable ad list. show skips
 * ad-free users, empty or DSP lists, and views the user has already closed. Otherwise it displays
 * the first ad's icon, registers the ad with the tracking layout, and makes the image open the ad.
 * Tapping close hides the view and sets dismissed, so later show calls on this instance do
 * nothing.
 */
package cn.lannenia.weather.advert.feed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.weather.advert.model.bean.AdDexListBean;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.lannenia.wlweather.support.AdClickHandler;

public class WeatherFloatAdView extends WeAdConstraintLayout {
    private Context context;
    @BindView(R.id.ad_close_img)
    ImageView mAdCloseImg;
    @BindView(R.id.ad_img)
    ImageView mAdImg;
    /**
     * Set by the close button and never reset here; it blocks every later show on this instance.
     */
    private boolean dismissed;

    public WeatherFloatAdView(Context context) {
        this(context, null);
    }

    public WeatherFloatAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherFloatAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_weather_right_ad, this, true));
        // The view starts hidden and becomes visible only through show.
        setVisibility(GONE);
    }

    private void openAd(Activity context, AdDexBean bean, View view) {
        // The click is counted for statistics before AdClickHandler handles the ad.
        trackClick();
        AdClickHandler.handleClick(context, bean);
    }

    private void hideOnClose(View view) {
        setVisibility(GONE);
        dismissed = true;
    }

    public void show(Activity context, AdDexListBean data) {
        // Ad-free users never see the view.
        if (CityManager.getInstance().isAdFreeUser()) {
            return;
        }
        if (data == null || data.ads == null || data.ads.isEmpty() || data.getSingleAdDexBean() == null) {
            return;
        }
        if (data.isDspAd()) {
            return;
        }

        if (dismissed) {
            return;
        }

        // The ad displayed is always the first entry of ads, which the guards above ensure exists.
        AdDexBean bean = data.ads.get(0);
        ImageLoader.getInstance().displayImage(this.context, mAdImg, bean.icon);
        // Registers this ad's id with the tracking layout before the view becomes visible.
        prepareWithModel(bean.id, 4, 0, true);
        setVisibility(VISIBLE);
        mAdImg.setOnClickListener(v -> openAd(context, bean, v));
        mAdCloseImg.setOnClickListener(this::hideOnClose);
    }
}
