package cn.lannenia.wlweather.refreshlayout;

/**
 * A pull-to-refresh container, told by its page when loading ends.
 */
public interface RefreshContainer {

    void autoRefresh();

    void finishRefresh();

    void finishLoadMore();
}
