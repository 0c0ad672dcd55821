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
        activity.keyword = activity.keywordEdit.getText().toString().trim();
        if (activity.keyword.isEmpty()) {
            activity.keywordEdit.setError(Html.fromHtml("<font color=\"#000000\">" + activity.getString(R.string.canNotNull) + "</font>"));
            activity.keywordEdit.requestFocus();
            return;
        }
        activity.currentPage = 1;
        activity.searchAddress(activity.keyword, activity.cityCode, 1);
    }
}
