/*
 * Called on a pull refresh, with the container to be told when loading ends.
 */
package cn.lannenia.wlweather.refreshlistener;

import cn.lannenia.wlweather.refreshlayout.RefreshContainer;

public interface OnPullRefreshListener {
    void onRefresh(RefreshContainer refreshLayout);
}
