/*
 * Shows one weather anomaly as a detail page, built only from data passed in the launching intent.
 * start packs an anomaly JSON string, a city tag and an index list (as JSON) into extras. onCreate
 * binds the views, then initData reads those extras back, fills the title, text, icon and two
 * grids, and fits the toolbar under a translucent status bar. Each onResume reloads the big ad
 * with the parsed index list, runs exposure tracking and reports a page view. The check-more row
 * and every item in the other-anomaly grid open the same stored anomalyUrl, while share captures
 * the whole scroll container.
 */
package cn.lannenia.weather.module.weather.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.component.widget.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.statistics.ExposureTracker;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.advert.feed.WeatherBigAdView;
import cn.lannenia.weather.advert.model.bean.AdDexListBean;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.module.weather.component.adapter.WeatherAnomalyAdapter;
import cn.lannenia.weather.module.weather.component.adapter.WeatherDefenseAdapter;
import cn.lannenia.weather.module.weather.component.dialog.SharePictureDialog;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherAnomalyBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherIndexBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.JsonUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.BaseView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * DESC :异常预警
 */
public class WeatherAnomalyActivity extends AppBaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {


    @BindView(R.id.page_container_layout)
    ScrollView mPageContainerLayout;
    @BindView(R.id.share_title_layout)
    LinearLayout mShareTitleLayout;
    @BindView(R.id.weather_parent_layout)
    FrameLayout mParentLayout;
    @BindView(R.id.anomaly_main_layout)
    LinearLayout mAnomalyMainLayout;
    @BindView(R.id.toolbar_layout)
    ConstraintLayout mWeatherTopLayout;
    @BindView(R.id.big_icon_img)
    RoundedImageView mBigIconImg;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.share_title_txt)
    TextView mShareTitleTxt;
    @BindView(R.id.anomaly_desc_txt)
    TextView mAnomalyDescTxt;
    @BindView(R.id.anomaly_detail_txt)
    TextView mAnomalyDetailTxt;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.other_anomaly_rv)
    RecyclerView mOtherAnomalyRv;
    @BindView(R.id.big_ad_view)
    WeatherBigAdView mWeatherBigAdView;
    @BindView(R.id.check_more_layout)
    ConstraintLayout mCheckMoreLayout;
    @BindView(R.id.current_time_txt)
    TextView mCurrentTimeTxt;
    /**
     * Set only by showAnomaly, so it stays null when the anomaly extra is missing or unparseable,
     * and both click paths then do nothing.
     */
    private String anomalyUrl;
    /**
     * Holds whatever JsonUtils.fromJsonByType returned for the index extra, and is handed to the
     * ad view on every resume.
     */
    private List<WeatherIndexBean> indexList;

    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    /**
     * The anomaly must already be a JSON string matching WeatherAnomalyBean, and the list is
     * serialized so it fits in a String extra; the three keys must match the ones initData reads.
     */
    public static void start(Context mContext, String anomaly, String cityTag, List<WeatherIndexBean> indexList) {
        Intent intent = new Intent(mContext, WeatherAnomalyActivity.class);
        intent.putExtra("extra_anomaly", anomaly);
        intent.putExtra("cityTag", cityTag);
        intent.putExtra("extra_index", JsonUtils.toJson(indexList));
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_anomaly);
        // Binding must come after setContentView so the views exist, and before initData, which
        // writes to the bound fields.
        ButterKnife.bind(this);
        initData();
    }


    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String cityTag = intent.getStringExtra("cityTag");
            // The city title is set only when the tag is non-empty and CityManager finds a city;
            // otherwise both title views keep their layout text.
            if (!StringUtils.isEmpty(cityTag)) {
                CityBean mBean = CityManager.getInstance().findCity(cityTag);
                if (mBean != null) {
                    mTitleTxt.setText(mBean.getCityTitle());
                    mShareTitleTxt.setText(mBean.getCityTitle());
                }
            }
            String anomaly = intent.getStringExtra("extra_anomaly");
            if (anomaly != null) {
                // If parsing yields null, the text stays empty and neither grid gets an adapter.
                WeatherAnomalyBean bean = JsonUtils.fromJson(anomaly, WeatherAnomalyBean.class);
                if (bean != null) {
                    showAnomaly(bean);
                }
            }
            String indexStr = intent.getStringExtra("extra_index");
            // The anonymous TypeToken subclass keeps the generic List<WeatherIndexBean> type
            // available at runtime for deserialization.
            indexList = JsonUtils.fromJsonByType(indexStr, new TypeToken<List<WeatherIndexBean>>() {
            });
        }
        StatusBarUtils.setTranslucentStatusBar(this);
        // With a translucent bar, the toolbar is pushed down by the status bar height, and the
        // share title's top margin becomes that height minus common_len_20px; for example, with a
        // 72px bar and a 20px dimension, the margin is 52px.
        if (StatusBarUtils.isTranslucentStatusBar()) {
            mWeatherTopLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
            LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) mShareTitleLayout.getLayoutParams();
            titleLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(this) - getResources().getDimensionPixelSize(R.dimen.common_len_20px);
        }
        // Defenses use four columns and other anomalies use three; nested scrolling is off so the
        // inner grid lays out fully inside the outer ScrollView.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mOtherAnomalyRv.setLayoutManager(new GridLayoutManager(this, 3));
        mOtherAnomalyRv.setNestedScrollingEnabled(false);
        mOtherAnomalyRv.setHasFixedSize(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These run on every resume, so the ad and its exposure report refresh each time the page
        // returns to the front.
        loadBigAd();
        reportAdExposure();
        EventReporter.reportPageViewStart(this, -10201L, 2);
    }


    private void loadBigAd() {
        // With no ad config for this page key, the ad view is left untouched.
        AdDexListBean dexListBean = AdConfigHelper.getAdConfig("weather_anomaly");
        if (dexListBean != null) {
            mWeatherBigAdView.loadAd(this, indexList, dexListBean, 4);
            mWeatherBigAdView.setTitleTextColor(R.color.color_70_white);
            mWeatherBigAdView.setIndexIcon(R.drawable.shape_trans, 0);
        }
    }


    public void reportAdExposure() {
        try {
            if (mWeatherBigAdView != null) {
                // Exposure is dispatched for the parent layout over the range from 0 to the screen
                // height; any exception is only logged, so a reporting failure cannot break
                // onResume.
                ExposureTracker.dispatchExposure(mParentLayout, 0, DensityUtils.getInstance().getScreenHeight());
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void showAnomaly(WeatherAnomalyBean bean) {
        anomalyUrl = bean.anomaly_url;
        mAnomalyDescTxt.setText(bean.desc);
        mAnomalyDetailTxt.setText(bean.detail);
        ImageLoader.getInstance().displayImage(this, mBigIconImg, bean.big_icon);
        // A null or empty defense list leaves the defense grid visible but without an adapter.
        if (bean.defenses != null && !bean.defenses.isEmpty()) {
            WeatherDefenseAdapter adapter = new WeatherDefenseAdapter(bean.defenses);
            mRecyclerView.setAdapter(adapter);
        }
        if (bean.weekly_anomaly != null && !bean.weekly_anomaly.isEmpty()) {
            WeatherAnomalyAdapter adapter = new WeatherAnomalyAdapter(bean.weekly_anomaly);
            // The clicked position is ignored, so every item opens the same anomaly URL.
            adapter.setOnItemClickListener((quickAdapter, view, position) -> {
                if (anomalyUrl != null) {
                    openProtocol(anomalyUrl);
                }
            });
            mOtherAnomalyRv.setAdapter(adapter);
        } else {
            // With no weekly anomalies, both the check-more row and the grid are hidden rather
            // than left empty.
            mCheckMoreLayout.setVisibility(View.GONE);
            mOtherAnomalyRv.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.check_more_layout)
    public void onCheckMoreLayoutClicked() {
        if (anomalyUrl != null) {
            openProtocol(anomalyUrl);
        }
    }

    @OnClick(R.id.share_img)
    public void onShareImgClicked() {
        // The dialog is bound to the scroll container so the shared picture covers the full page
        // content; the source type matches the page-view report in onResume.
        new SharePictureDialog(this)
                .bindViews(mPageContainerLayout)
                .setSourceType(-10201)
                .showIfAlive(this);
    }

    @OnClick(R.id.back_img)
    public void onToolbarBackImgClicked() {
        // Back handling is delegated to the base activity.
        onBackImgClick();
    }
}
