package cn.ralvitor.ecalendar.search;

import cn.ralvitor.ecalendar.common.ApplicationManager;

/**
 * Runs one search off the main thread in search mode 1 (all types).
 */
class SearchRunnable implements Runnable {
    private final SearchBarView bar;
    private final String keyword;

    SearchRunnable(SearchBarView bar, String keyword) {
        this.bar = bar;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        bar.loadResults(ApplicationManager.appContext, keyword, 1);
    }
}
