/*
 * Watches the BgSettingFragment grid's scrolling and asks for the next page once the last cell is
 * in view.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.widget.AbsListView;

/** Reaching the grid's end loads the next page of themes. */
class ThemeScrollListener implements AbsListView.OnScrollListener {
    private final BgSettingFragment fragment;

    ThemeScrollListener(BgSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // Example: 20 cells, first visible 14 and 6 visible give 20 ≥ 20, so page 3 loads if 2 of
        // 5 pages are shown and no refresh runs; an empty grid loads nothing.
        if (total > 0 && first + visible >= total && !fragment.refreshing
                && fragment.themeListData.page < fragment.themeListData.total) {
            fragment.loadThemes(fragment.themeListData.page + 1);
        }
    }
}
