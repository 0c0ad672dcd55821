package cn.ralvitor.ecalendar.settings;

import android.widget.AbsListView;

/** Reaching the list's end loads the next page while the footer says more are left. */
class ListScrollListener implements AbsListView.OnScrollListener {
    private final ConfigureNote2x2Activity activity;

    ListScrollListener(ConfigureNote2x2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (total > 0 && first + visible >= total && activity.footerVisible) {
            activity.footerVisible = false;
            activity.recordLoader.loadRecords(-2, ++activity.page);
        }
    }
}
