/*
 * Pages the online skin list: reaching the last row requests the next page while pages remain.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.widget.AbsListView;

/** Reaching the list's end loads the next page. */
class SkinScrollListener implements AbsListView.OnScrollListener {
    private final WidgetSkinFragment fragment;

    SkinScrollListener(WidgetSkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // total > 0 keeps an empty list from triggering a load. Once localScanned is set,
        // scrolling never loads online pages.
        if (total > 0 && first + visible >= total && !fragment.localScanned
                && fragment.pageInfo.getPage() < fragment.pageInfo.getTotal()) {
            fragment.loadSkins(fragment.pageInfo.getPage() + 1);
        }
    }
}
