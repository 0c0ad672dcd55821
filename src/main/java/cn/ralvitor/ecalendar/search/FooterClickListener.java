/*
 * Opens any app that handles a web search, passing it the field's trimmed keyword.
 */
package cn.ralvitor.ecalendar.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

/**
 * The footer under the results searches the web for the keyword.
 */
class FooterClickListener implements View.OnClickListener {
    private final SearchBarView bar;
    private final Activity activity;

    FooterClickListener(SearchBarView bar, Activity activity) {
        this.bar = bar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, bar.searchEditText.getText().toString().trim());
        // Without this check, startActivity would throw ActivityNotFoundException when no app
        // handles web searches; in that case the tap does nothing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
