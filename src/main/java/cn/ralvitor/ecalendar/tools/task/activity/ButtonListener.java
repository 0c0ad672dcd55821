/*
 * Routes the place picker's clicks by which view was tapped. The recent button calls
 * confirmSelection(true, -1), and the city button opens ChoiceCityActivity under request 1. Search
 * and more each run a new task built on the activity, and any other view clears the keyword box.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.view.View;

/** The place picker's buttons: the typed text as the place, city, search, clear, more results. */
public class ButtonListener implements View.OnClickListener {
    private final TaskPlaceSelectActivity activity;

    public ButtonListener(TaskPlaceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.recentButton) {
            activity.confirmSelection(true, -1);
        } else if (v == activity.cityButton) {
            activity.startActivityForResult(new Intent(activity, ChoiceCityActivity.class), 1);
        } else if (v == activity.searchButton) {
            activity.searchTask = new SearchTask(activity);
            activity.searchTask.run();
        } else if (v == activity.moreLayout) {
            activity.pendingTask = new PendingTask(activity);
            activity.pendingTask.run();
        } else {
            activity.keywordEdit.setText("");
        }
    }
}
