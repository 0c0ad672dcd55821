/*
 * Leaves the compass screen through the activity's exitActivity when the back control is clicked.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.view.View;

class CompassBackListener implements View.OnClickListener {
    private final CompassActivity activity;

    CompassBackListener(CompassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }
}
