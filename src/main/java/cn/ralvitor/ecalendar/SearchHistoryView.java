package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.search.SearchBarView;

/**
 * History of the search screen: the screen keeps no past keywords, so there is nothing to show.
 */
class SearchHistoryView implements SearchBarView.HistoryListener {

    SearchHistoryView(SearchAllDataActivityNew activity) {
    }

    @Override
    public void onHistoryVisible(boolean historyVisible) {
    }
}
