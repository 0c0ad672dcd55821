/*
 * Closes the cycle form when its back control is clicked, by finishing the MCActivity it was built
 * with.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final MCActivity activity;

    BackClickListener(MCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
