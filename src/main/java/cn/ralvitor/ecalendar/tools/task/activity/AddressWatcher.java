/*
 * Reacts to each edit of the place box once the text has changed. Text that differs from the
 * activity's addressText resets the point to 0,0, and any non-empty text shows the submit bar in
 * place of the search history. The comparison uses trimmed text, so adding spaces alone keeps the
 * point.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** A place typed by hand has no known point; typing also switches the history for the submit bar. */
public class AddressWatcher implements TextWatcher {
    private final TaskPlaceEditActivity activity;

    public AddressWatcher(TaskPlaceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        if (!text.equals(activity.addressText)) {
            activity.pointX = 0;
            activity.pointY = 0;
        }
        activity.searchEnabled = !text.isEmpty();
        activity.submitLayout.setVisibility(activity.searchEnabled ? View.VISIBLE : View.GONE);
        activity.searchHistoryLayout.setVisibility(activity.searchEnabled ? View.GONE : View.VISIBLE);
    }
}
