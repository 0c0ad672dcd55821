package cn.ralvitor.ecalendar.tools.notebook;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Typing a place searches it in the located city; the clear button shows while there is text. */
class PlaceSearchWatcher implements TextWatcher {
    private final AddressSelectActivity activity;

    PlaceSearchWatcher(AddressSelectActivity activity) {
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
        String keyword = s.toString().trim();
        activity.deleteButton.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
        activity.searchPoi(activity.cityKey, keyword, 0);
    }
}
