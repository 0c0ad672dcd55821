/*
 * Re-filters the city list after every edit of the search box, on a new worker thread each time.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Typing in the city search box narrows the list. */
public class CitySearchWatcher implements TextWatcher {
    private final ChoiceCityActivity activity;

    public CitySearchWatcher(ChoiceCityActivity activity) {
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
        // Only afterTextChanged acts; the trimmed text becomes the keyword, so "  ab " searches
        // "ab", and an empty box shows all cities.
        new LoadCitiesThread(activity, s.toString().trim()).start();
    }
}
