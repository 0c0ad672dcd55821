package cn.lannenia.weather.module.news.ui;

import cn.lannenia.wlweather.listener.LoadMoreCallback;
import cn.lannenia.wlweather.refreshlayout.RefreshContainer;
import cn.lannenia.wlweather.refreshlistener.OnPullRefreshListener;

/** Pulling the news list reloads its first page; reaching its end loads the next one. */
class RefreshHandler implements OnPullRefreshListener, LoadMoreCallback {
    private final NewsFragment fragment;

    RefreshHandler(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshContainer refreshLayout) {
        fragment.loadAd(false, true);
    }

    @Override
    public void onLoadMore(RefreshContainer refreshLayout) {
        fragment.loadAd(false, false);
    }
}
