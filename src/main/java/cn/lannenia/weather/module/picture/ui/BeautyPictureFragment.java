/*
 * Shows one tab of pictures as a three-column pull-to-refresh grid whose data comes from
 * PicturePresenter, for the time type given in newInstance. onCreateView builds the view once and
 * reuses it afterwards. On first creation it wires the list, then reads the arguments and starts
 * the first load. The presenter answers through the PictureView callbacks: showPictures replaces
 * the grid contents and ends a refresh, while appendPictures adds items and ends a load-more.
 * Exposure reporting is scheduled 500 ms after scrolling stops, after data arrives, on resume, or
 * when the host activity selects this page.
 */
package cn.lannenia.weather.module.picture.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.baselib.component.widget.smartrefresh.MaterialRefreshHeader;
import cn.ralvitor.baselib.component.widget.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.module.picture.component.BeautyPictureAdapter;
import cn.lannenia.weather.module.picture.model.bean.PictureBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.weather.statistics.ExposureTracker;
import cn.lannenia.wlweather.base.BaseMvpFragment;
import cn.lannenia.wlweather.listener.LoadMoreCallback;
import cn.lannenia.wlweather.refreshlistener.OnPullRefreshListener;
import cn.lannenia.wlweather.picturepresenter.PicturePresenter;
import cn.lannenia.wlweather.pictureview.PictureView;
import cn.lannenia.wlweather.refreshlayout.RefreshContainer;
import cn.lannenia.wlweather.utils.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * FileDes: 美图Fragment
 *
 */

public class BeautyPictureFragment extends BaseMvpFragment<PicturePresenter, PictureView>
        implements PictureView, OnPullRefreshListener, LoadMoreCallback {

    @BindView(R.id.refresh_layout)
    WeRefreshRecyclerView mRefreshLayout;

    private View rootView;
    private RecyclerView recyclerView;
    private BeautyPictureAdapter adapter;

    private void initArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Falls back to time type 1 when the argument is absent. attachType runs before the
            // first request so that the request uses the type.
            int timeType = arguments.getInt("extra_time_type", 1);
            presenter.attachType(timeType);
            presenter.getBeautyPicture(true, true);
        }
    }

    private void initViews() {
        // The grid needs an activity context, so setup stops when the fragment has none.
        if (getActivity() == null) {
            return;
        }

        adapter = new BeautyPictureAdapter(new ArrayList<>());
        // The lambda's adapter parameter shadows the field; onItemClick reads the field instead.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setRefreshHeader(new MaterialRefreshHeader(getActivity()));

        recyclerView = mRefreshLayout.getRecyclerView();
        // Three columns, matching the width split made in BeautyPictureAdapter.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports once the list comes to rest, not while it is still scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleExposureReport();
                }
            }
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for positions outside the data list, so only real items are
        // reported and opened.
        PictureBean bean = this.adapter.getItem(position);
        if (bean != null) {
            EventReporter.reportPageClick(getActivity(), bean.pic_id, 3);
            // The long pic_id is narrowed to int to fit the parameter of start.
            OriginalPictureActivity.start(getActivity(), bean.pic_url, (int) bean.pic_id);
        }
    }

    private void reportExposure() {
        // The top bound is the status bar plus 86dp. For example, a 72px status bar plus 86dp =
        // 258px gives 330px. The second bound passed is the whole screen height.
        int headerHeight = DensityUtils.getInstance().getStatusBarHeight() + DensityUtils.dp2px(getActivity(), 86);
        int tabBarHeight = DensityUtils.getInstance().getScreenHeight();

        ExposureTracker.dispatchExposure(recyclerView, headerHeight, tabBarHeight);
    }

    public static BeautyPictureFragment newInstance(int timeType) {
        BeautyPictureFragment fragment = new BeautyPictureFragment();
        Bundle args = new Bundle();
        // The time type travels in the arguments Bundle, so it survives fragment re-creation;
        // initArguments reads it back.
        args.putInt("extra_time_type", timeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showLoading() {
        // The isAdded guard keeps a detached fragment from touching its views.
        if (isAdded()) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected Class<PicturePresenter> getPresenterClass() {
        return PicturePresenter.class;
    }

    @Override
    public void onLoadMore(@NonNull RefreshContainer refreshLayout) {
        if (isAdded()) {
            // Same request as onRefresh except that the first flag is false.
            presenter.getBeautyPicture(false, false);
        }
    }

    @Override
    protected Class<PictureView> getViewClass() {
        return PictureView.class;
    }

    @Override
    public void showEmpty() {
        // do nothing.
    }

    public void scheduleExposureReport() {
        try {
            // Each call posts a separate delayed run, and nothing here cancels earlier ones. An
            // exception from posting is logged, not thrown.
            postDelayed(() -> reportExposure(), 500);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshContainer refreshLayout) {
        if (isAdded()) {
            // Differs from the initial load in initArguments only in the second flag.
            presenter.getBeautyPicture(true, false);
        }
    }

    @Override
    public void showPictures(List<PictureBean> list) {
        if (isAdded()) {
            // Ends any running refresh before touching the data. A null list keeps the current
            // items but still stops the refresh and schedules a report.
            mRefreshLayout.finishRefresh();
            if (list != null) {
                adapter.replaceData(list);
            }
            scheduleExposureReport();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because the view is inflated once and kept, binding, initViews and initArguments run
        // only on first creation. The first load is therefore not repeated when the pager
        // recreates this view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_refresh_list, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            initArguments();
        } else {
            // A cached view may still sit in its previous container, and a view that has a parent
            // cannot be added again, so it is detached first.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming can reveal cells without any scroll, so exposure is scheduled again.
        scheduleExposureReport();
    }

    @Override
    public void appendPictures(List<PictureBean> list) {
        if (isAdded()) {
            // A null list still ends load-more. Unlike showPictures, this does not schedule an
            // exposure report.
            mRefreshLayout.finishLoadMore();
            if (list != null) {
                adapter.addData(list);
            }
        }
    }
}
