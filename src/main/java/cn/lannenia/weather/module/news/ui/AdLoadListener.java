package cn.lannenia.weather.module.news.ui;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;

import java.util.List;

/** A loaded page replaces the news list (refresh) or extends it (more); a failure leaves it and lets a pull retry. */
class AdLoadListener implements NativeCPUManager.CPUAdListener {
    private final NewsFragment fragment;

    AdLoadListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        finish();
        if (fragment.refreshing) {
            fragment.showNewAds(list);
        } else {
            fragment.appendAds(list);
        }
    }

    @Override
    public void onAdError(String msg, int errorCode) {
        finish();
        fragment.mRefreshRecyclerView.showError();
    }

    private void finish() {
        fragment.hideLoading();
        fragment.mRefreshRecyclerView.finishRefresh();
        fragment.mRefreshRecyclerView.finishLoadMore();
    }
}
