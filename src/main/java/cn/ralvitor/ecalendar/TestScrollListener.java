package cn.ralvitor.ecalendar;

import android.widget.AbsListView;

/** The test screen's lists scroll on their own; nothing follows their scrolling. */
class TestScrollListener implements AbsListView.OnScrollListener {
    TestScrollListener(TestActivity activity) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
