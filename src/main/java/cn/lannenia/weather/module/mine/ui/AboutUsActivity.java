/*
 * Shows the About screen: app name and version over a city background, links to the service
 * protocol, privacy policy and a filing page, and a hidden device-info dialog. onCreate binds the
 * views and calls initViews, and the generated binding wires the click handlers. onAppLogoClick
 * keeps lastClickTime and clickCount across taps to decide when showDeviceInfo opens.
 */
package cn.lannenia.weather.module.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.device.DeviceIdProvider;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.module.main.ui.WebViewActivity;
import cn.lannenia.weather.module.weather.model.bean.WeatherPicBean;
import cn.lannenia.wlweather.alert.DialogBuilder;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.support.AdClickHandler;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.support.DeviceInfo;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.BaseView;

/**
 * <pre>
 *     desc:关于我们
 * </pre>
 */
public class AboutUsActivity extends AppBaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {

    @BindView(R.id.city_bg_img)
    ImageView mCityBgImg;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.toolbar_layout)
    ConstraintLayout mToolbarLayout;
    @BindView(R.id.app_version)
    TextView mAppVersion;
    @BindView(R.id.ll_bei_an)
    LinearLayout mLLBeiAn;

    /**
     * Start of the current one-second tap window on the logo; it is set only when a new window
     * begins.
     */
    private long lastClickTime;

    /**
     * Taps counted after the first one in the current window; the device-info dialog opens when
     * this reaches 4.
     */
    private int clickCount;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    private void initViews() {
        StatusBarUtils.setTranslucentStatusBar(this);
        // The status bar is made translucent, so the toolbar's top margin is set to the status bar
        // height to keep it below the bar. The cast needs the toolbar to sit inside a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mToolbarLayout.getLayoutParams();
        lp.topMargin = DensityUtils.getInstance().getStatusBarHeight();
        mTitleTxt.setText(R.string.setting_about_us);
        mAppVersion.setText(getString(R.string.about_version_title, getString(com.qq.e.R.string.app_name), DeviceInfo.getVerName()));
        // The background comes from the drawable cached by CityManager if there is one, then from
        // the remote weather picture URL, and otherwise from the bundled default image.
        if (CityManager.getInstance().getBackgroundDrawable() != null) {
            mCityBgImg.setImageDrawable(CityManager.getInstance().getBackgroundDrawable());
        } else {
            WeatherPicBean.Pic pic = WeatherRepository.getWeatherPic();
            if (pic != null && !StringUtils.isEmpty(pic.url)) {
                ImageLoader.getInstance().displayImage(this, mCityBgImg, pic.url);
            } else {
                mCityBgImg.setImageResource(R.drawable.default_weather_bg);
            }
        }
    }

    /**
     * Builds one message from package, channel, version, OS, model and several device and user
     * identifiers, and shows it in an OK dialog. Any exception while building or showing it is
     * only logged, so the tap then has no visible effect.
     */
    private void showDeviceInfo() {
        try {
            String msg = "pkg：" + getPackageName() + "\n"
                    + "channel：" + DeviceInfo.getChannel() + "\n"
                    + "versionName：" + DeviceInfo.getVerName() + "\n"
                    + "versionCode:" + DeviceInfo.getVerCode() + "\n"
                    + "OS_version:" + DeviceInfo.getOsVersion() + "\n"
                    + "model:" + DeviceInfo.getDeviceModel() + "\n"
                    + "imei:" + DeviceInfo.getImei() + "\n"
                    + "client_id:" + DeviceInfo.getCustomValue() + "\n"
                    + "device_id:" + DeviceInfo.getDeviceId() + "\n"
                    + "df_if:" + DeviceIdProvider.getDeviceId() + "\n"
                    + "uid:" + PrefUtils.getString("0x004", "") + "\n"
                    + "tag:" + PrefUtils.getString("0x0029", "");
            DialogBuilder.create(this)
                    .setPositiveText(R.string.common_str_ok)
                    .setMessage(msg)
                    .build()
                    .show(this);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @OnClick(R.id.toolbar_back_img)
    public void onToolbarBackImgClicked() {
        finishIfAlive();
    }

    @OnClick(R.id.user_protocol_layout)
    public void onUserProtocolLayoutClicked() {
        AdClickHandler.openUrl(this, ApiConfig.getServiceProtocolUrl());
    }

    @OnClick(R.id.user_privacy_layout)
    public void onUserPrivacyLayoutClicked() {
        AdClickHandler.openUrl(this, ApiConfig.getPrivacyPolicyUrl());
    }

    @OnClick(R.id.app_logo_img)
    public void onAppLogoClick() {
        long currentTime = System.currentTimeMillis();
        // The window is measured from lastClickTime, which moves only when a tap comes more than
        // 1000 ms after it, so five taps must fall within one second of the first. Taps at 0, 200,
        // 400, 600 and 800 ms give counts 0 to 4 and open the dialog on the fifth; a sixth tap at
        // 900 ms makes the count 5, so the dialog does not open again.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            clickCount = 0;
        } else {
            clickCount++;
        }
        if (clickCount == 4) {
            showDeviceInfo();
        }
    }

    @OnClick(R.id.ll_bei_an)
    public void onBeiAnClicked() {
        // Opens the in-app web view with the filing URL from string resources, while the protocol
        // and privacy links go through AdClickHandler.
        startActivity(new Intent(this, WebViewActivity.class).putExtra("url",getString(R.string.aboutUs_beian_url)));
    }
}
