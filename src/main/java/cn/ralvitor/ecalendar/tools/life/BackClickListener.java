package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

/** The back button leaves; tapping the empty view loads my posts again. */
public class BackClickListener implements View.OnClickListener {
    private final LifeMyThreadActivity activity;

    public BackClickListener(LifeMyThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.backButton) {
            activity.exitActivity();
        } else if (!activity.isLoading) {
            activity.loadData(1);
        }
    }
}
