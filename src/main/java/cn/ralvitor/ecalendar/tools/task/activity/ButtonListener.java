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
        TaskPlaceSelectActivity a = activity;
        if (v == a.recentButton) {
            a.confirmSelection(true, -1);
        } else if (v == a.cityButton) {
            a.startActivityForResult(new Intent(a, ChoiceCityActivity.class), 1);
        } else if (v == a.searchButton) {
            a.searchTask = new SearchTask(a);
            a.searchTask.run();
        } else if (v == a.moreLayout) {
            a.pendingTask = new PendingTask(a);
            a.pendingTask.run();
        } else {
            a.keywordEdit.setText("");
        }
    }
}
