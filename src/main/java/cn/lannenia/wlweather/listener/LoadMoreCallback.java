/*
 * Single-method callback that receives the RefreshContainer on which onLoadMore fires.
 */
package cn.lannenia.wlweather.listener;

import cn.lannenia.wlweather.refreshlayout.RefreshContainer;

public interface LoadMoreCallback {
    void onLoadMore(RefreshContainer refreshLayout);
}
