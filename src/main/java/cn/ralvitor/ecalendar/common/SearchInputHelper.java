/*
 * Passes the keyword that the search activity was started with to a callback. start calls
 * onTextResult and then onFinished only when the intent carries a query extra; without one,
 * neither is called. release drops the activity reference after use.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.app.SearchManager;

/**
 * Hands the search screen the keyword it was opened with (SearchManager.QUERY).
 */
public class SearchInputHelper {

    public interface Callback {
        void onTextResult(String text);

        void onFinished();
    }

    private Activity activity;
    private final Callback callback;

    public SearchInputHelper(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        String query = activity.getIntent().getStringExtra(SearchManager.QUERY);
        if (query != null) {
            callback.onTextResult(query);
            callback.onFinished();
        }
    }

    public void release() {
        activity = null;
    }
}
