/*
 * Hosts a news screen with a toolbar holding two ad slots, above a tab strip and a ViewPager
 * showing one NewsFragment page per NewsTimeType value. onCreateView inflates and binds the layout
 * only once per fragment instance, registers with RxBus and offsets the toolbar. initData then
 * builds the tabs, fills the ad slots and schedules an exposure report, in that order. RxBus
 * registration is undone in onDestroy. A VipChangeEvent re-runs refreshAds, so the ad slots follow
 * the user's VIP status.
 */
package cn.lannenia.weather.module.news.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.weather.common.widget.WeCommonNavigator;
import cn.lannenia.weather.module.mine.model.event.VipChangeEvent;
import cn.lannenia.weather.module.picture.component.PictureTabAdapter;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.weather.statistics.ExposureTracker;
import cn.lannenia.weather.statistics.WeAdFrameLayout;
import cn.lannenia.weather.CityManager;
import cn.lannenia.wlweather.annotation.EventSubscribe;
import cn.lannenia.wlweather.thread.ThreadMode;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.support.AdClickHandler;
import cn.lannenia.wlweather.presenter.NewsPagerPresenter;
import cn.lannenia.wlweather.base.BaseMvpFragment;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.view.NewsPagerView;
import cn.lannenia.wlweather.newsdata.type.NewsTimeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class NewsPagerFragment extends BaseMvpFragment<NewsPagerPresenter, NewsPagerView> implements NewsPagerView {

    /**
     * These views are assigned by ButterKnife.bind in onCreateView and stay null until the first
     * inflation.
     */
    @BindView(R.id.toolbar_layout)
    ConstraintLayout mToolbarLayout;
    @BindView(R.id.ad_first_layout)
    WeAdFrameLayout mAdFirstLayout;
    @BindView(R.id.ad_right_layout)
    WeAdFrameLayout mAdRightLayout;
    @BindView(R.id.ad_first_img)
    ImageView mAdFirstImg;
    @BindView(R.id.ad_right_img)
    ImageView mAdRightImg;
    @BindView(R.id.magic_tab)
    MagicIndicator mMagicTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Holds one NewsFragment per NewsTimeType and uses the child fragment manager, so the pages
     * belong to this fragment.
     */
    private PictureTabAdapter pagerAdapter;
    /**
     * Cached across view re-creation, so the layout is inflated, bound and registered with RxBus
     * only once per fragment instance.
     */
    private View rootView;

    @Override
    protected Class<NewsPagerPresenter> getPresenterClass() {
        return NewsPagerPresenter.class;
    }

    @Override
    protected Class<NewsPagerView> getViewClass() {
        return NewsPagerView.class;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds, registers and applies the margin. Later calls
        // return the same view, which keeps the single RxBus registration matched with the single
        // unregister in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_page, container, false);
            ButterKnife.bind(this, rootView);
            RxBus.getInstance().register(this);
            applyStatusBarMargin();
        } else {
            // A reused view can still be attached to the previous container. It must be detached
            // here, because a view that already has a parent cannot be added to another one.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The unregister call is wrapped so that a failure is only logged and super.onDestroy
        // still runs.
        try {
            RxBus.getInstance().unregister(this);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so the ad views can be changed directly. It does nothing until
     * isInitialized() is true, which avoids refreshing before initData has run.
     */
    @EventSubscribe(thread = ThreadMode.MAIN_THREAD)
    public void onVipChangeEvent(final VipChangeEvent event) {
        if(isInitialized()) {
            refreshAds();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The tabs are built first. Ads are refreshed before the exposure report, so the report
        // sees the ad slots already filled.
        initTabs();
        refreshAds();
        reportAdExposure();
    }

    private void initTabs() {
        // Pages follow the enum's declared order. The navigator titles come from each enum value,
        // while the adapter's titles come from R.array.array_time_type.
        NewsTimeType[] timeTypes = NewsTimeType.values();
        List<Fragment> fragmentList = new ArrayList<>();

        String[] titleArray = getResources().getStringArray(R.array.array_time_type);
        List<String> titles = new ArrayList<String>();
        for (NewsTimeType timeType : timeTypes) {
            titles.add(getString(timeType.getTitle()));
            fragmentList.add(NewsFragment.newInstance(timeType.getValue()));
        }
        pagerAdapter = new PictureTabAdapter(getChildFragmentManager(), fragmentList, Arrays.asList(titleArray));
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setAdapter(pagerAdapter);
        WeCommonNavigator commonNavigator = new WeCommonNavigator(getActivity());
        commonNavigator.setTitles(titles).initAdapter();
        // A tab click moves the pager and reports a 1-based position, so tapping the first tab
        // (position 0) sends "type" = "1".
        commonNavigator.setOnItemClickListener(position -> {
            mViewPager.setCurrentItem(position);
            EventReporter.reportClickWithPosition(getActivity(), -102L, 11, EventReporter.toJsonPair("type", String.valueOf(position + 1)));

        });
        commonNavigator.setAdjustMode(false);
        mMagicTab.setNavigator(commonNavigator);
        // Links the pager's scroll and selection callbacks to the indicator, so the highlighted
        // tab follows swipes as well as clicks.
        ViewPagerHelper.bind(mMagicTab, mViewPager);
    }

    //刷新广告信息
    private void refreshAds() {
        // Both slots are reset first, so a VIP user or a missing ad leaves the slot hidden and not
        // clickable. INVISIBLE keeps the slot's space in the layout.
        mAdFirstImg.setVisibility(View.INVISIBLE);
        mAdRightImg.setVisibility(View.INVISIBLE);
        mAdFirstLayout.setOnClickListener(null);
        mAdRightLayout.setOnClickListener(null);
        if (!CityManager.getInstance().isVip()) {
            AdDexBean adFirstBean = AdConfigHelper.getFirstAd();
            if (adFirstBean != null) {
                mAdFirstImg.setVisibility(View.VISIBLE);
                mAdFirstLayout.setOnClickListener(view -> {
                    AdClickHandler.handleClick(getActivity(), adFirstBean);
                    mAdFirstLayout.reportClick();
                });
                // Passes the ad id and the same 11 used in this page's view and click reports to
                // the slot, before its icon is loaded.
                mAdFirstLayout.prepareWithModel(adFirstBean.id, 11, 0, true);
                ImageLoader.getInstance().displayImage(getActivity(), mAdFirstImg, adFirstBean.icon);
            }

            // The right slot is handled independently, so one slot can show while the other stays
            // hidden.
            AdDexBean adRightBean = AdConfigHelper.getRightAd();

            if (adRightBean != null) {
                mAdRightImg.setVisibility(View.VISIBLE);
                mAdRightLayout.setOnClickListener(view -> {
                    AdClickHandler.handleClick(getActivity(), adRightBean);
                    mAdRightLayout.reportClick();
                });
                mAdRightLayout.prepareWithModel(adRightBean.id, 11, 0, true);
                ImageLoader.getInstance().displayImage(getActivity(), mAdRightImg, adRightBean.icon);
            }
        }
    }

    //广告上报
    private void reportAdExposure() {
        // Skips the report when the fragment is not attached, since both reports need the
        // activity.
        if (isAdded() && getActivity() != null) {
            EventReporter.reportPageView(getActivity(), -100L, 11);
            // Runs 500 ms later on the first ad layout's handler. It dispatches exposure for both
            // slots against the band from 0 to the screen height.
            mAdFirstLayout.postDelayed(() -> {
                ExposureTracker.dispatchExposure(mAdFirstLayout, 0, DensityUtils.getInstance().getScreenHeight());
                ExposureTracker.dispatchExposure(mAdRightLayout, 0, DensityUtils.getInstance().getScreenHeight());
            }, 500L);
        }
    }

    private void applyStatusBarMargin() {
        // Push the toolbar below the status bar
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mToolbarLayout.getLayoutParams();
        // Changes the existing params object in place. It runs before the view is attached, so the
        // first layout pass already uses the margin. The cast requires the toolbar's parent to be
        // a LinearLayout, otherwise a ClassCastException is thrown.
        params.topMargin = ScreenUtils.getStatusBarHeight(getContext());
    }
}
