package cn.ralvitor.ecalendar.settings.skin;

import android.widget.AbsListView;

/** The theme grid's scroll listener: reaching the end loads the next page of online themes. */
class ContactItem implements AbsListView.OnScrollListener {
    private final ThemeSettingFragment fragment;

    ContactItem(ThemeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (total > 0 && first + visible >= total && fragment.adapter.page < fragment.adapter.total) fragment.loadThemes(false);
    }
}
