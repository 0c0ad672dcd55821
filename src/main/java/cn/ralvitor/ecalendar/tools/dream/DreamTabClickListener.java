/*
 * Finishes the category activity when the view this listener is set on is clicked.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.view.View;

class DreamTabClickListener implements View.OnClickListener {
    private final DreamSecondTabActivity activity;

    DreamTabClickListener(DreamSecondTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
