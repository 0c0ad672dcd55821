package cn.ralvitor.ecalendar;

import android.view.View;

/**
 * A tap outside the grid closes the shortcut screen.
 */
class RootClickListener implements View.OnClickListener {
    private final ShortCutGroupActivity activity;

    RootClickListener(ShortCutGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
