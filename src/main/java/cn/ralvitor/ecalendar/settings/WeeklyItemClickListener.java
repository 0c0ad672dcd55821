package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/** Stores the picked weekly status-bar text colour (row - 1) and returns it to the caller. */
class WeeklyItemClickListener implements AdapterView.OnItemClickListener {
    private final ConfigureStatusBarWeeklyActivity activity;

    WeeklyItemClickListener(ConfigureStatusBarWeeklyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.settings.setWeeklyTextColorIndex(position - 1);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
