package cn.ralvitor.ecalendar.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 1: search the keyword in obj; 2: no keyword, clear the list; 4: a page of results is ready
 * (arg1 is the page, 1 replaces the list).
 */
class SearchHandler extends Handler {
    private final SearchBarView bar;

    SearchHandler(SearchBarView bar) {
        this.bar = bar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                bar.searchKeyword(String.valueOf(msg.obj));
                break;
            case 2:
                bar.results.clear();
                bar.recordHelper.notifyDataSetChanged();
                bar.listView.setVisibility(View.GONE);
                bar.footerTextView.setVisibility(View.GONE);
                break;
            case 4:
                if (msg.arg1 == 1) {
                    bar.results.clear();
                }
                bar.results.addAll(bar.searchResults);
                bar.recordHelper.notifyDataSetChanged();
                bar.listView.setVisibility(View.VISIBLE);
                bar.footerTextView.setVisibility(bar.hasMore ? View.VISIBLE : View.GONE);
                bar.isSearching = false;
                break;
            default:
                break;
        }
    }
}
