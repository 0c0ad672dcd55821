/*
 * Shows a settings page with a VIP status card, a banner of widget previews and rows that open
 * other screens. Every row click goes through one handler that starts an activity and, for some
 * rows, sends a click report. The inflated root view is cached across onCreateView calls, so
 * binding, bus registration and initView run once; later calls detach the cached view from its old
 * parent and reuse it. VIP state comes from CityManager and preferences, once at creation and
 * again whenever a VipChangeEvent arrives on the main thread. The widget layout's ad exposure is
 * measured 500 ms after the page shows and after each scroll stop.
 */
package cn.lannenia.weather.module.mine.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.banner.WeBanner;
import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.utils.SystemUtils;
import cn.lannenia.weather.module.main.model.bean.WidgetInfo;
import cn.lannenia.weather.module.main.ui.WebViewActivity;
import cn.lannenia.weather.module.mine.model.event.VipChangeEvent;
import cn.lannenia.weather.module.picture.ui.BeautyPictureActivity;
import cn.lannenia.weather.module.vip.ui.VipCenterActivity;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.weather.statistics.ExposureTracker;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.lannenia.wlweather.banner.BannerTransformer;
import cn.lannenia.wlweather.base.BaseMvpFragment;
import cn.lannenia.wlweather.annotation.EventSubscribe;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.thread.ThreadMode;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.BaseView;
import cn.lannenia.wlweather.widget.WidgetConfig;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseMvpFragment<AlarmDetailPresenter, BaseView> implements BaseView {
    @BindView(R.id.mine_title_txt)
    TextView mMineTitleTxt;
    @BindView(R.id.vip_status_txt)
    TextView mVipStatusTxt;
    @BindView(R.id.vip_subtitle_txt)
    TextView mVipSubtitleTxt;
    @BindView(R.id.vip_status_layout)
    View mVipStatusLayout;
    @BindView(R.id.banner_view)
    WeBanner mWeBanner;

    @BindView(R.id.home_widget_layout)
    WeAdConstraintLayout mHomeWidgetLayout;

    @BindView(R.id.scroll_view)
    ObservableScrollView mScrollView;
    /**
     * Cached inflated layout. It is non-null after the first onCreateView, and that makes later
     * calls skip inflation, binding and bus registration.
     */
    private View rootView;

    /**
     * Dispatches on the clicked view's id. Some branches also send a click report with a fixed id
     * and type, while others only navigate. An id not listed falls to default and does nothing.
     */
    @OnClick({R.id.setting_notification_txt, R.id.setting_pic_txt, R.id.setting_feedback_txt
            , R.id.setting_about_txt, R.id.vip_status_layout, R.id.add_widget_txt, R.id.widget_manual_txt,
            R.id.setting_person_txt, R.id.setting_third_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_notification_txt:
                NotificationSettingActivity.start(getContext());
                EventReporter.reportClickSimple(getContext(), -10401L, 2);
                break;
            case R.id.setting_pic_txt:
                BeautyPictureActivity.start(getContext());
                break;
            case R.id.setting_feedback_txt:
                FeedbackActivity.start(getContext());
                EventReporter.reportClickSimple(getContext(), -10402L, 2);
                break;
            case R.id.setting_about_txt:
                AboutUsActivity.start(getContext());
                break;
            case R.id.vip_status_layout:
                VipCenterActivity.start(getContext());
                EventReporter.reportClickSimple(getActivity(), -120L, 8);
                break;
            case R.id.add_widget_txt:
                createWidgetOrGuide();
                EventReporter.reportClickSimple(getActivity(), -113L, 8);
                break;
            case R.id.widget_manual_txt:
                WidgetCourseActivity.start(getContext(), false);
                break;
            case R.id.setting_person_txt:
                WebViewActivity.start(getContext(), "https://app-docs.example/compliance.html");
                break;
            case R.id.setting_third_txt:
                WebViewActivity.start(getContext(), "https://app-docs.example/agreement.html?id=66473327&type=app_sdk&title=App");
                break;
            default:
                break;
        }
    }

    /**
     * Tries to add the widget that matches the banner page on screen. It falls back to the manual
     * guide screen, started with true, whenever a direct add is not attempted or does not succeed.
     */
    private void createWidgetOrGuide() {
        int index = mWeBanner.getBannerCurrentItem();
        // The banner position indexes WidgetConfig.WIDGET_NAMES. An out-of-range position, for
        // example -1 or a page beyond the last name, returns without opening anything.
        if (index < 0 || index >= WidgetConfig.WIDGET_NAMES.length) {
            return;
        }
        // Only these two manufacturer strings get the direct-add path; any other manufacturer goes
        // straight to the guide.
        if (StringUtils.isEqual(SystemUtils.getManufacturer(), "HUAWEI")
                || StringUtils.isEqual(SystemUtils.getManufacturer(), "OPPO")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // 低于O的版本 设置手动添加
                WidgetCourseActivity.start(getContext(), true);
                return;
            }
            String name = WidgetConfig.WIDGET_NAMES[index];
            // Passes the action string and the name for the current page; the boolean result
            // decides whether the guide opens.
            boolean sure = SystemUtils.addWidget(getContext(), "action_mine_create_widget", name);
            Logger.debug("add add widget is success : " + sure);
            if (!sure) {
                // 无法添加则设置手动添加
                WidgetCourseActivity.start(getContext(), true);
            }
        } else {
            WidgetCourseActivity.start(getContext(), true);
        }
    }

    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    /**
     * Each time the page is shown it reports a view and then queues a delayed exposure check of
     * the widget ad layout.
     */
    @Override
    public void onPageShow() {
        super.onPageShow();
        EventReporter.reportView(getActivity(), -111L, 8);
        // 计算可见性
        scheduleWidgetRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the first call the view is inflated with attachToRoot false, so the container, not
        // this code, attaches it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            ButterKnife.bind(this, rootView);
            RxBus.getInstance().register(this);
            initView();
        } else {
            // A cached view that is still attached to a previous parent must be removed first,
            // because Android throws IllegalStateException when a View that already has a parent
            // is added elsewhere.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy, not onDestroyView, pairs with the single registration made
        // when rootView was first created.
        RxBus.getInstance().unregister(this);
    }

    /**
     * Runs once per cached root. The cast below requires the title's parent to be a LinearLayout;
     * its top margin becomes the status bar height so the title sits below the status bar.
     */
    private void initView() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMineTitleTxt.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight(getContext());
        // Only the scroll-stop callback does anything, which is to recheck widget ad exposure;
        // position changes are ignored.
        mScrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollStop() {
                scheduleWidgetRefresh();
            }

            @Override
            public void onScrollChanged(int y) {
            }
        });
        // Prepares the ad layout with fixed arguments before any exposure dispatch can reach it.
        mHomeWidgetLayout.prepare(-112L, 8, 0);
        initBanner();
        updateVipStatus();
    }

    /**
     * Builds one WidgetInfo per entry of PREVIEW_IMAGES, so banner page i shows image i.
     * createWidgetOrGuide relies on that same position to index WIDGET_NAMES.
     */
    private void initBanner() {
        List<WidgetInfo> infoList = new ArrayList<>();
        for (int drawRes : WidgetConfig.PREVIEW_IMAGES) {
            WidgetInfo info = new WidgetInfo();
            info.resId = drawRes;
            infoList.add(info);
        }
        mWeBanner.setPageTransformer(BannerTransformer.Default);
        mWeBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWeBanner.setIsClipChildrenMode(false);
        // Binds each page by reading the model's resId into the page's banner_img view.
        mWeBanner.loadImage((banner, model, itemView, position) -> {
            WidgetInfo info = (WidgetInfo) model;
            ImageView imageView = itemView.findViewById(R.id.banner_img);
            imageView.setImageResource(info.resId);
        });
        mWeBanner.setBannerData(R.layout.item_banner_widget, infoList);
    }

    /**
     * Returns early while detached, because the color lookups below need the activity. Outside the
     * special channel the card is hidden and nothing else changes.
     */
    private void updateVipStatus() {
        if (getActivity() == null) {
            return;
        }
        if (!CityManager.getInstance().isSpecialChannel()) {
            mVipStatusLayout.setVisibility(View.GONE);
            return;
        }
        mVipStatusLayout.setVisibility(View.VISIBLE);
        boolean isVip = CityManager.getInstance().isVip();
        // A missing expiry defaults to 0 and is still formatted, but it is shown only when the
        // user is VIP and the forever flag is not 1.
        long vipDate = PrefUtils.getLong("pref_vip_expire_date", 0L);
        boolean isForever = PrefUtils.getInt("pref_vip_forever", 0) == 1;
        String timeText = DateUtils.format(vipDate, "yyyy.MM.dd");
        mVipStatusLayout.setBackgroundResource(isVip ? R.drawable.setting_img_vip_gold : R.drawable.setting_img_vip_grey);
        mVipStatusTxt.setText(isVip ? R.string.vip_your_are_vip : R.string.vip_your_are_not);
        mVipStatusTxt.setTextColor(ContextCompat.getColor(getActivity(), isVip ? R.color.color_A16710 : R.color.color_666666));
        // Picks one of three subtitles: the forever text for a VIP with the forever flag, the
        // expiry date in yyyy.MM.dd for any other VIP, and the open-no-ad text for a non-VIP.
        mVipSubtitleTxt.setText(isVip ? (isForever ? getString(R.string.vip_forever_time) : getString(R.string.vip_expire_date, timeText)) : getString(R.string.vip_open_no_ad));
        mVipSubtitleTxt.setTextColor(ContextCompat.getColor(getActivity(), !isVip ? R.color.color_666666 : R.color.color_A16710));
    }

    /**
     * Dispatches exposure for the widget layout with 0 as the top bound and the second value from
     * getScreenSize as the bottom bound.
     */
    private void refreshWidgetAd() {
        int[] screenSize = DensityUtils.getInstance().getScreenSize();
        ExposureTracker.dispatchExposure(mHomeWidgetLayout, 0, screenSize[1]);
    }

    /**
     * Posts on the layout's own handler with a 500 ms delay. Every page show and scroll stop
     * queues a separate check, and none of them is cancelled.
     */
    private void scheduleWidgetRefresh() {
        mHomeWidgetLayout.postDelayed(() -> refreshWidgetAd(), 500L);
    }

    /**
     * Delivered by RxBus on the main thread, so the view updates in updateVipStatus run on the UI
     * thread. It depends on the registration made in onCreateView.
     */
    @EventSubscribe(thread = ThreadMode.MAIN_THREAD)
    public void onVipChangeEvent(VipChangeEvent event) {
        updateVipStatus();
    }

}
