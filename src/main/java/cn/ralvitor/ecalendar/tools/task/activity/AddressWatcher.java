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
        TaskPlaceEditActivity a = activity;
        String text = s.toString().trim();
        if (!text.equals(a.addressText)) {
            a.pointX = 0;
            a.pointY = 0;
        }
        a.searchEnabled = !text.isEmpty();
        a.submitLayout.setVisibility(a.searchEnabled ? View.VISIBLE : View.GONE);
        a.searchHistoryLayout.setVisibility(a.searchEnabled ? View.GONE : View.VISIBLE);
    }
}
