package cn.ralvitor.ecalendar.search;

import cn.ralvitor.ecalendar.common.ApplicationManager;

/**
 * Runs one search off the main thread; page 1 unless told otherwise.
 */
class SearchRunnable implements Runnable {
    private final SearchBarView bar;
    private final String keyword;
    private final int page;

    SearchRunnable(SearchBarView bar, String keyword) {
        this(bar, keyword, 1);
    }

    SearchRunnable(SearchBarView bar, String keyword, int page) {
        this.bar = bar;
        this.keyword = keyword;
        this.page = page;
    }

    /** Next page of the current keyword, when there is one and no search runs. */
    static void loadMore(SearchBarView bar) {
        if (bar.hasMore && !bar.isSearching) {
            bar.isSearching = true;
            new Thread(new SearchRunnable(bar, bar.searchEditText.getText().toString().trim(),
                    bar.searchMode + 1)).start();
        }
    }

    @Override
    public void run() {
        bar.loadResults(ApplicationManager.appContext, keyword, page);
    }
}
