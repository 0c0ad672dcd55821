/*
 * Closes the dream activity when the view this listener is set on is clicked.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.view.View;

class DreamBackListener implements View.OnClickListener {
    private final DreamActivity activity;

    DreamBackListener(DreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
