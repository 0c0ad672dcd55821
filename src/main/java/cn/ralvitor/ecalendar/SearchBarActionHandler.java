package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.search.SearchBarView;

/**
 * The search screen has only the search itself: closing the bar closes the screen.
 */
class SearchBarActionHandler implements SearchBarView.SearchBarCallBack {
    private final SearchAllDataActivityNew activity;

    SearchBarActionHandler(SearchAllDataActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void onSearchClick() {
    }

    @Override
    public void onAddClick() {
    }
}
