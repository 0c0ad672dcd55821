package cn.ralvitor.ecalendar.search;

import android.text.TextUtils;

/**
 * Runs a moment after the field was emptied: if it is still empty, the results go and the
 * history shows.
 */
class ClearResultsTask implements Runnable {
    private final SearchBarView bar;

    ClearResultsTask(SearchBarView bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(bar.searchEditText.getText().toString())) {
            bar.handler.sendEmptyMessage(2);
            if (bar.historyListener != null) {
                bar.historyListener.onHistoryVisible(true);
            }
        }
    }
}
