package cn.lannenia.wlweather.refreshlayout;

/**
 * A layout that shows pull-to-refresh.
 */
public interface RefreshContainer {
    void finishRefresh();
}
