/*
 * Hosts the picture screen: a titled toolbar, a white status bar, and a ViewPager of three
 * BeautyPictureFragment pages with a MagicIndicator tab strip above it. onCreate sets the layout,
 * binds mMagicTab and mViewPager through ButterKnife, and then builds the tabs, so setupTabs has
 * to run after binding. Tab taps and swipes both move the pager. Every page selection reaches
 * onPageChange through the binding's listener, which asks the shown fragment to schedule its
 * exposure report.
 */
package cn.lannenia.weather.module.picture.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.module.picture.component.PictureTabAdapter;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.indicator.NavigatorAdapter;
import cn.lannenia.wlweather.indicator.PagerIndicator;
import cn.lannenia.wlweather.indicator.PagerTitleView;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.view.BaseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * FileDes: 美图Activity
 *
 */

public class BeautyPictureActivity extends AppBaseActivity<AlarmDetailPresenter, BaseView>
        implements BaseView {

    @BindView(R.id.magic_tab)
    MagicIndicator mMagicTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private PictureTabAdapter pagerAdapter;

    public static void start(final Context context) {
        Intent intent = new Intent(context, BeautyPictureActivity.class);
        context.startActivity(intent);
    }

    private void setupTabs() {
        // 配置title
        setToolbarTitle(R.string.picture_beauty_picture);
        // 状态栏
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_white), true);

        final List<Fragment> fragments = new ArrayList<>();
        final String[] titles = getResources().getStringArray(R.array.array_time_type);
        // Each page gets its own time type (1, 3, 4) as a fragment argument. Position i uses
        // fragments.get(i) and titles[i], so this order has to match the order of the titles
        // array.
        fragments.add(BeautyPictureFragment.newInstance(1));
        fragments.add(BeautyPictureFragment.newInstance(3));
        fragments.add(BeautyPictureFragment.newInstance(4));
        pagerAdapter = new PictureTabAdapter(getSupportFragmentManager(), fragments, Arrays.asList(titles));
        mViewPager.setAdapter(pagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new NavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count comes from the titles array while the pager count comes from the
                // fragments list, so the array must keep exactly as many entries as there are
                // fragments.
                return titles.length;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dp2px(context, 2F));
                indicator.setLineWidth(DensityUtils.dp2px(context, 24F));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
                indicator.setColors(ContextCompat.getColor(context, R.color.color_157CF8));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_333333));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_157CF8));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                // Tapping a tab animates the pager to that index, and the indicator follows
                // through ViewPagerHelper.
                simplePagerTitleView.setOnClickListener(v -> onTabClicked(index, v));
                return simplePagerTitleView;
            }

        });
        // Adjust mode spreads the titles across the full strip width instead of letting the strip
        // scroll.
        commonNavigator.setAdjustMode(true);
        mMagicTab.setNavigator(commonNavigator);
        // Keeps the indicator's position and selection in step with pager scrolling and page
        // changes.
        ViewPagerHelper.bind(mMagicTab, mViewPager);
    }

    private void onTabClicked(int index, View view) {
        mViewPager.setCurrentItem(index, true);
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
        setContentView(R.layout.activity_beauty_picture);
        ButterKnife.bind(this);
        setupTabs();
    }

    @OnPageChange(R.id.view_pager)
    public void onPageChange(int position) {
        // For a FragmentPagerAdapter, instantiateItem returns the fragment the manager already
        // holds for that position, found by tag, so this reaches the live page.
        final BeautyPictureFragment fragment = (BeautyPictureFragment) pagerAdapter.instantiateItem(mViewPager, position);
        if (fragment != null) {
            // Only attached fragments schedule the report; a detached one would run reportExposure
            // without a host activity.
            if (fragment.isAdded()) {
                fragment.scheduleExposureReport();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page-view start on every resume, including returns from pages opened from
        // this screen.
        EventReporter.reportPageViewStart(this, -1, 3);
    }
}
