package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AbsListView;

/** The countdown surface sits on top of the window, so it is hidden while the list scrolls under it. */
class ScrollListener implements AbsListView.OnScrollListener {
    private final NoticeViewFragment fragment;

    ScrollListener(NoticeViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.visible) {
            fragment.countdownSurface.setVisibility(scrollState == SCROLL_STATE_IDLE ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
