/*
 * Starts the search when the keyboard's search key is pressed. It puts the keyboard away first.
 */
package cn.ralvitor.ecalendar.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * The keyboard's search key searches at once.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    private final SearchBarView bar;

    EditorActionListener(SearchBarView bar) {
        this.bar = bar;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. Any other action returns false, so the text view's
        // normal handling goes on.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            CalendarUtils.hideKeyboard(bar.searchEditText);
            bar.startSearch();
            return true;
        }
        return false;
    }
}
