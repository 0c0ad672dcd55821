package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Html;

import cn.ralvitor.ecalendar.longshi.R;

/** Searches the first page of places for the typed keyword; a blank keyword is refused in the box. */
public class SearchTask implements Runnable {
    private final TaskPlaceSelectActivity activity;

    public SearchTask(TaskPlaceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TaskPlaceSelectActivity a = activity;
        a.keyword = a.keywordEdit.getText().toString().trim();
        if (a.keyword.isEmpty()) {
            a.keywordEdit.setError(Html.fromHtml("<font color=\"#000000\">" + a.getString(R.string.canNotNull) + "</font>"));
            a.keywordEdit.requestFocus();
            return;
        }
        a.currentPage = 1;
        a.searchAddress(a.keyword, a.cityCode, 1);
    }
}
