/*
 * An activity that shows minute-level rain data, with a feed ad below it. onCreate inflates and
 * binds the views, then sets up the status bar, background and ad listener, and then fills in the
 * rain data. If the app-wide weather data has no minute data, it finishes. Each onResume checks ad
 * visibility and reloads the "weather_rainfall" ad. When the ad layout reports ready, a second
 * check runs 500 ms later. The back image finishes the activity.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.bean.weather.WeatherMinuteBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StatisticsHelper;
import cn.ralvitor.ecalendar.common.advert.AdAnimationUtil;
import cn.ralvitor.ecalendar.common.advert.AdLoadListener;
import cn.ralvitor.ecalendar.common.compat.WindowStyleUtil;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.ecalendar.common.util.StringUtils;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoaderManager;

import java.io.File;

public class WeatherRainDetailActivity extends EFragmentActivity implements AdLoadListener {

    RelativeLayout mParentLayout;
    ImageView mWeatherRainBgImg;
    RelativeLayout mWeatherRainTopLayout;
    TextView mRainTitleTxt;
    WeatherRainView mRainView;
    TextView mRainContentTitleTxt;
    TextView mRainContentDetailTxt;
    TextView mRainCityTxt;
    WeatherBigAdLayout mRainAdLayout;

    private void showRainData() {
        WeathersBean weatherBean = ApplicationManager.getInstance().getWeatherData();
        // Finishes when there is no weather data or no minute data. setupView has already run by
        // then.
        if (weatherBean == null || weatherBean.weatherMinuteBean == null) {
            finish();
            return;
        }

        // The city name comes from settings, not from the weather bean.
        String cityName = SettingsManager.getInstance(ApplicationManager.appContext).getCityName();
        mRainCityTxt.setText(cityName);
        mRainTitleTxt.setText(weatherBean.weatherMinuteBean.desc);
        mRainView.setRainInfo(weatherBean.weatherMinuteBean.datas);
        WeatherMinuteBean.TipsBean tips = weatherBean.weatherMinuteBean.tip;
        // With no tip, both content texts keep their layout defaults.
        if (tips != null) {
            mRainContentTitleTxt.setText(tips.title);
            mRainContentDetailTxt.setText(weatherBean.weatherMinuteBean.tip.content);
        }
    }

    private void setupView() {
        WindowStyleUtil.setStatusBarColor(this, ContextCompat.getColor(this,  R.color.trans), false);
        // In immersive mode the top layout is padded by the status bar height so its content sits
        // below the status bar.
        if (WindowStyleUtil.isImmersive()) {
            int statusHeight = CalendarUtils.getStatusBarHeight(this);
            mWeatherRainTopLayout.setPadding(0, statusHeight, 0, 0);
        }

        String bgPath = SettingsManager.getInstance(getApplicationContext()).getBackgroundPath();
        String cachePath = ImageLoaderManager.getInstance(getApplicationContext()).getCachePath(bgPath, -1);
        // Without a usable cached file, bgPath is loaded through ImageLoader, or the theme colour
        // is used when bgPath is empty.
        if (StringUtils.isEmpty(cachePath) || !new File(cachePath).exists()) {
            if (!StringUtils.isEmpty(bgPath)) {
                ImageLoader.getInstance().displayImage(this, mWeatherRainBgImg, bgPath);
            } else {
                mWeatherRainBgImg.setBackgroundColor(AppConstants.themeColor);
            }
        } else {
            // The wallpaper bitmap held in memory is reused when present. Only without it is
            // the cached file decoded from disk.
            if (ApplicationManager.getInstance().getWallpaperBitmap() != null) {
                mWeatherRainBgImg.setImageBitmap(ApplicationManager.getInstance().getWallpaperBitmap());
            } else {
                Drawable mBackground = Drawable.createFromPath(cachePath);
                // createFromPath returns null for an undecodable file, which falls back to the
                // theme colour. Otherwise the drawable is cast to BitmapDrawable.
                if (mBackground != null) {
                    Bitmap bitmap = ((BitmapDrawable) mBackground).getBitmap();
                    BitmapHelper.process(bitmap);
                    mWeatherRainBgImg.setImageBitmap(bitmap);
                } else {
                    mWeatherRainBgImg.setBackgroundColor(AppConstants.themeColor);
                }
            }
        }
        // The listener is set here, before onResume starts a load, so onAdReady reaches this
        // activity.
        mRainAdLayout.setAdLayoutBackground();
        mRainAdLayout.setAdLoadListener(this);
    }

    @Override
    public void onAdReady() {
        // The check is posted on the ad layout and runs 500 ms after the ad is bound.
        mRainAdLayout.postDelayed(this::checkAdVisibility, 500);
    }

    public void checkAdVisibility() {
        try {
            // Guards against a run after unbind has nulled the field.
            if (mRainAdLayout != null) {
                // Checks the whole parent layout over the range from 0 to the screen height.
                AdAnimationUtil.checkVisibility(mParentLayout, 0, AppConstants.screenHeight);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_rain_detail);

        ButterKnife.bind(this);
        setupView();
        showRainData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before a fresh ad load is started.
        checkAdVisibility();
        if (mRainAdLayout != null) {
            mRainAdLayout.loadAd("weather_rainfall");
        }
        StatisticsHelper.onEvent("page_view", -2041L, 2);
    }

    /**
     * Bound to the back image; it takes no view argument.
     */
    public void onViewClicked() {
        finish();
    }
}
