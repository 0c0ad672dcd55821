/*
 * Shows the details of one weather alarm that arrives as JSON in intent extras. launch serializes
 * the alarm and an optional index list into extras. onCreate binds views, sets up the toolbar, and
 * decodes the extras into the layout. Every onResume loads the large ad with the index list and
 * reports ad exposure and a page view. The menu icon opens a share dialog built from the scroll
 * container.
 */
package cn.lannenia.weather.module.weather.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.statistics.ExposureTracker;
import cn.lannenia.weather.advert.feed.WeatherBigAdView;
import cn.lannenia.weather.advert.model.bean.AdDexListBean;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.module.weather.component.dialog.SharePictureDialog;
import cn.lannenia.weather.module.weather.model.bean.WeatherAlarmBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherIndexBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.JsonUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.BaseView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WeatherAlarmDetailActivity extends AppBaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {
    @BindView(R.id.page_container_layout)
    ScrollView mPageContainerLayout;

    @BindView(R.id.weather_parent_layout)
    FrameLayout mParentLayout;

    @BindView(R.id.detail_alarm_img)
    ImageView mDetailAlarmImg;

    @BindView(R.id.detail_alarm_title_txt)
    TextView mDetailAlarmTitleTxt;

    @BindView(R.id.detail_alarm_desc_txt)
    TextView mDetailAlarmDescTxt;

    @BindView(R.id.detail_alarm_time_txt)
    TextView mDetailAlarmTimeTxt;

    @BindView(R.id.detail_alarm_clock_txt)
    TextView mDetailAlarmClockTxt;

    @BindView(R.id.detail_alarm_type_txt)
    TextView mDetailAlarmTypeTxt;

    @BindView(R.id.detail_alarm_info_txt)
    TextView mDetailAlarmInfoTxt;

    @BindView(R.id.detail_alarm_tag_img)
    ImageView mDetailAlarmTagImg;

    @BindView(R.id.big_ad_view)
    WeatherBigAdView mWeatherBigAdView;

    @BindView(R.id.check_typhoon_txt)
    Button mCheckTyphoonTxt;

    @BindView(R.id.share_title_txt)
    TextView mShareTitleTxt;
    /**
     * Decoded from the indexData extra and later handed to the ad view. launch leaves that extra
     * out when the list is null or empty.
     */
    private List<WeatherIndexBean> indexList;

    /**
     * The button is visible only when the alarm title contains the fixed keyword checked in
     * bindAlarm; tapping it opens the typhoon screen.
     */
    @OnClick(R.id.check_typhoon_txt)
    public void onCheckTyphoonClick() {
        startActivity(new Intent(this, WeatherTyphoonActivity.class));
    }

    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_alarm_detail);
        // Binding must come before readIntentData, because bindAlarm writes into the bound view
        // fields.
        ButterKnife.bind(this);
        initToolbar();
        readIntentData();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The keys alarmData and indexData must match the ones launch writes.
            WeatherAlarmBean bean = JsonUtils.fromJson(
                    intent.getStringExtra("alarmData"), WeatherAlarmBean.class);
            indexList = JsonUtils.fromJsonByType(intent.getStringExtra("indexData"), new TypeToken<List<WeatherIndexBean>>() {
            });
            // When the alarm cannot be decoded, the views keep their layout defaults and the
            // toolbar title is never set.
            if (bean != null) {
                bindAlarm(bean);
            }
        }
    }

    private void initToolbar() {
        StatusBarUtils.setTranslucentStatusBar(this);
        showMenuIcon(R.drawable.ic_share_black);
    }

    /**
     * This runs on every resume, so the ad is loaded again each time the screen returns. If there
     * is no config for the weather_alarm key, the ad view is left as it is.
     */
    private void showBigAd() {
        AdDexListBean bean = AdConfigHelper.getAdConfig("weather_alarm");
        if (bean != null) {
            mWeatherBigAdView.loadAd(this, indexList, bean, 4);
            mWeatherBigAdView.setTitleTextColor(R.color.color_70_333333);
        }
    }

    private void bindAlarm(WeatherAlarmBean bean) {
        ImageLoader.getInstance().displayImage(this, mDetailAlarmImg, bean.icon_big);
        mDetailAlarmTitleTxt.setText(bean.short_title);
        mDetailAlarmDescTxt.setText(bean.desc);
        mDetailAlarmTypeTxt.setText(getString(R.string.weather_alarm_detail_title, bean.type));
        mDetailAlarmInfoTxt.setText(bean.short_desc);
        // The cast relies on the tag image sitting inside a RelativeLayout. The right margin is
        // computed by the bean for this context.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDetailAlarmTagImg.getLayoutParams();
        layoutParams.rightMargin = bean.getTagMargin(this);
        mDetailAlarmTagImg.setLayoutParams(layoutParams);
        if (!StringUtils.isEmpty(bean.pub_time)) {
            // pub_time is "date time"
            String[] timeArr = bean.pub_time.split(" ");
            // For a value with one space, the first token fills the date line and the second fills
            // the clock line. A value with no space sets only the date line, and the clock line
            // keeps its previous text.
            if (timeArr.length > 0) {
                mDetailAlarmTimeTxt.setText(getString(R.string.weather_alarm_time_title, timeArr[0]));
            }
            if (timeArr.length > 1) {
                mDetailAlarmClockTxt.setText(timeArr[1]);
            }
        }
        setToolbarTitle(bean.location);
        mShareTitleTxt.setText(bean.location);
        // The typhoon button appears only when the short title contains the keyword; otherwise
        // GONE removes it from the layout entirely.
        mCheckTyphoonTxt.setVisibility(StringUtils.contains(bean.short_title, "台风") ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing when the context or the bean is null. The index list is serialized only when it
     * has at least one element.
     */
    public static void launch(Context context, WeatherAlarmBean bean, List<WeatherIndexBean> indexList) {
        if (context != null && bean != null) {
            Intent intent = new Intent(context, WeatherAlarmDetailActivity.class);
            intent.putExtra("alarmData", JsonUtils.toJson(bean));
            if (indexList != null && !indexList.isEmpty()) {
                intent.putExtra("indexData", JsonUtils.toJson(indexList));
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad load is requested before exposure is dispatched, and exposure covers the parent
        // layout from 0 to the screen height.
        showBigAd();
        reportAdExposure();
        EventReporter.reportPageViewStart(this, -10201L, 2);
    }

    /**
     * Any exception during exposure dispatch is logged and swallowed, so onResume still reaches
     * the page-view report.
     */
    public void reportAdExposure() {
        try {
            if (mWeatherBigAdView != null) {
                DensityUtils d = DensityUtils.getInstance();
                ExposureTracker.dispatchExposure(mParentLayout, 0, d.getScreenHeight());
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onMenuImgClick() {
        // The dialog is given the whole scroll container to capture. It uses the same source id as
        // the page-view report in onResume.
        new SharePictureDialog(this)
                .bindViews(mPageContainerLayout)
                .setSourceType(-10201)
                .showIfAlive(this);
    }
}
