/*
 * Shows a paged feed of IBasicCPUData items for one channel, fetched through AdLoader.
 * onCreateView builds the view once and keeps it, and initData then loads page 1. Pull-to-refresh,
 * load-more and error retry all go through loadAd, which tracks the page number. Refreshed results
 * reach showNewAds, which replaces the list and shows a header tip that collapses by animation;
 * appendAds adds more. A VIP change event removes items of view types 3 and 4.
 */
package cn.lannenia.weather.module.news.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.baselib.component.widget.smartrefresh.MaterialRefreshHeader;
import cn.ralvitor.baselib.component.widget.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.mine.model.event.VipChangeEvent;
import cn.lannenia.wlweather.annotation.EventSubscribe;
import cn.lannenia.wlweather.thread.ThreadMode;
import cn.lannenia.wlweather.presenter.NewsPagerPresenter;
import cn.lannenia.wlweather.base.BaseMvpFragment;
import cn.lannenia.wlweather.view.NewsPagerView;
import cn.lannenia.wlweather.ad.AdLoader;
import cn.lannenia.wlweather.adapter.NewsAdapter;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 */
public class NewsFragment extends BaseMvpFragment<NewsPagerPresenter, NewsPagerView> implements NewsPagerView {
    @BindView(R.id.we_recycler_view)
    WeRefreshRecyclerView mRefreshRecyclerView;
    @BindView(R.id.header_view_txt)
    TextView mHeaderText;

    NewsAdapter mAdapter;

    private View root;

    /**
     * Set to 1 by a refresh and raised by one for each load-more.
     */
    private int pageIndex;
    private int channel;
    private AdLoader adLoader;
    private int headerHeight;
    private ValueAnimator headerAnimator;
    boolean refreshing = false;

    private void initView() {
        mRefreshRecyclerView.setBackground(null);
        mRefreshRecyclerView.setEnableRefresh(true);
        mRefreshRecyclerView.setEnableLoadMore(true);
        mRefreshRecyclerView.setRefreshHeader(new MaterialRefreshHeader(getActivity()));
        // Refresh and load-more gestures go to a RefreshHandler that holds this fragment.
        mRefreshRecyclerView.setOnRefreshLoadMoreListener(new RefreshHandler(this));
        // A retry after an error reloads the first page without the progress view.
        mRefreshRecyclerView.setErrorRefreshListener(() -> loadAd(false, true));
        mRefreshRecyclerView.setEnableAutoLoadMore(false);
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.common_len_72px);
        // A blue-grey backdrop for the header tip, at alpha 51 of 255, about one fifth opacity.
        mHeaderText.setBackgroundColor(Color.argb((int) (255 * 0.2f), 88, 124, 193));
        mAdapter = new NewsAdapter(new ArrayList<>());
        RecyclerView recyclerView = mRefreshRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(mAdapter);
    }

    private void showRefreshTips(int count) {
        // A tip that is already collapsing is left alone, so a refresh during the 250 ms animation
        // does not reset it.
        if (isViewAlive() && headerAnimator != null && headerAnimator.isRunning()) {
            return;
        }
        if (count > 0) {
            mHeaderText.setText(getString(R.string.news_refresh_header_tips));
        }
        // The header opens to full height and stays for one second before startHeaderAnimation
        // shrinks it.
        mHeaderText.setVisibility(View.VISIBLE);
        mHeaderText.setHeight(headerHeight);
        removeCallbacks(null);
        postDelayed(() -> startHeaderAnimation(), 1000);
    }

    final void loadAd(boolean needShowProgress, boolean isRefresh) {
        if (adLoader != null) {
            refreshing = isRefresh;
            // Example: a refresh asks for page 1, and two load-mores then ask for pages 2 and 3.
            // Before initLoader creates the loader nothing happens and the page number stays
            // unchanged.
            if (isRefresh) {
                pageIndex = 1;
            } else {
                pageIndex++;
            }
            if (needShowProgress) {
                showLoading();
            }
            // The third argument is true for users who are not VIP.
            adLoader.loadAd(pageIndex, channel, !CityManager.getInstance().isVip());
        }
    }

    final void showNewAds(List<IBasicCPUData> data) {
        if (data != null && !data.isEmpty()) {
            // The tip shows only when rows were already displayed, so the first load fills the
            // list without it. Null or empty results leave the list as it was.
            if (mAdapter.getItemCount() > 0) {
                showRefreshTips(data.size());
            }
            mAdapter.setNewData(data);
            scrollToTop();
        }
    }

    final void appendAds(List<IBasicCPUData> data) {
        if (data != null && !data.isEmpty()) {
            mAdapter.addData(data);
        }
    }

    public static NewsFragment newInstance(int channel) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        // initLoader reads this back; without arguments, channel stays 0.
        bundle.putInt("extra_channel", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initLoader() {
        adLoader = new AdLoader();
        adLoader.init(getActivity(), new AdLoadListener(this));
        Bundle bundle = getArguments();
        if (bundle != null) {
            channel = bundle.getInt("extra_channel");
        }
    }

    private void startHeaderAnimation() {
        if (isViewAlive() && headerAnimator != null && headerAnimator.isRunning()) {
            return;
        }
        // Shrinks the header from headerHeight to 0 over 250 ms, speeding up towards the end.
        headerAnimator = ValueAnimator.ofInt(headerHeight, 0);
        headerAnimator.addUpdateListener(updateAnimation -> {
            int currentValue = (int) headerAnimator.getAnimatedValue();
            mHeaderText.setHeight(currentValue);
        });
        headerAnimator.setDuration(250);
        headerAnimator.setInterpolator(new AccelerateInterpolator());
        headerAnimator.start();
    }

    @Override
    protected Class<NewsPagerPresenter> getPresenterClass() {
        return NewsPagerPresenter.class;
    }

    @Override
    protected Class<NewsPagerView> getViewClass() {
        return NewsPagerView.class;
    }

    public void scrollToTop() {
        mRefreshRecyclerView.getRecyclerView().scrollToPosition(0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is kept across view destruction. A later onCreateView reuses it, first
        // removing it from its old parent, since a view can have only one parent.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_news, container, false);
            ButterKnife.bind(this, root);
            initView();
            initLoader();
        } else {
            if (root.getParent() != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        }
        // Registered on each onCreateView and unregistered in onDestroyView, so the pair stays
        // balanced for each view.
        RxBus.getInstance().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            RxBus.getInstance().unregister(this);
            if (headerAnimator != null) {
                // Stops a running collapse, so it no longer sets the header height after the view
                // is gone.
                headerAnimator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @EventSubscribe(thread = ThreadMode.MAIN_THREAD)
    public void onVipChangeEvent(VipChangeEvent event) {
        if (isViewAlive() && event.isVip && mAdapter.getData() != null) {
            List<IBasicCPUData> adList = new ArrayList<>();
            // Matching items are gathered first and removed in one call, so nothing shifts while
            // the loop still reads by index.
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                int type = mAdapter.getItemViewType(i);
                if (type == 3 || type == 4) {
                    adList.add(mAdapter.getData().get(i));
                }
            }
            mAdapter.removeData(adList);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Loads page 1 as a refresh, with the progress view.
        loadAd(true, true);
    }
}
