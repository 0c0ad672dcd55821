package cn.ralvitor.ecalendar.search;

import android.app.Activity;
import android.view.View;

/**
 * The footer loads the next page of results.
 */
class FooterClickListener implements View.OnClickListener {
    private final SearchBarView bar;

    FooterClickListener(SearchBarView bar, Activity activity) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        SearchRunnable.loadMore(bar);
    }
}
