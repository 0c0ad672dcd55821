/*
 * Drives city search from the search box: on each edit it either hides the results layout or
 * passes the keyword to searchCities.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** 输入为空时收起搜索结果, 否则按输入搜索城市 */
class SearchTextWatcher implements TextWatcher {
    private final SelectCityActivity activity;

    SearchTextWatcher(SelectCityActivity activity) {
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
        // Trimmed first, so input of only spaces counts as empty and hides the results instead of
        // searching.
        String keyword = s.toString().trim();
        if (keyword.length() == 0) {
            activity.searchLayout.setVisibility(View.GONE);
        } else {
            activity.searchCities(keyword);
        }
    }
}
