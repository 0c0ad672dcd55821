/*
 * Applies search state to the result list on the thread whose looper created the handler.
 * Background work hands its hits over through searchResults and message 4, and the handler then
 * copies them into results.
 */
package cn.ralvitor.ecalendar.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * 1: search the keyword in obj; 2: no keyword, clear the list; 4: the results are ready.
 */
class SearchHandler extends Handler {
    private final SearchBarView bar;

    SearchHandler(SearchBarView bar) {
        this.bar = bar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The search itself runs in searchKeyword with the message's keyword.
            case 1:
                bar.searchKeyword(String.valueOf(msg.obj));
                break;
            case 2:
                bar.results.clear();
                bar.recordHelper.notifyDataSetChanged();
                bar.listView.setVisibility(View.GONE);
                bar.footerTextView.setVisibility(View.GONE);
                break;
            // results is cleared and refilled from searchResults here, so the adapter's list
            // changes only on this thread.
            case 4:
                bar.results.clear();
                bar.results.addAll(bar.searchResults);
                bar.recordHelper.notifyDataSetChanged();
                bar.listView.setVisibility(View.VISIBLE);
                // The footer text is built from the field's trimmed text at the moment the results
                // are shown.
                bar.footerTextView.setText(bar.activity.getString(R.string.search_web,
                        bar.searchEditText.getText().toString().trim()));
                bar.footerTextView.setVisibility(View.VISIBLE);
                // isSearching is cleared here, once the results are shown.
                bar.isSearching = false;
                break;
            default:
                break;
        }
    }
}
