/*
 * Opens a list dialog of the form's cycle names; the picked row fills the cycle label and sets
 * cycleDays.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.view.View;

import cn.ralvitor.ecalendar.common.ListDialog;

class CycleClickListener implements View.OnClickListener {
    private final MCActivity activity;

    CycleClickListener(MCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ListDialog(activity, activity.cycleNames, (parent, view, position, id) -> {
            // The stored value is the row position itself, not a number read from the name text.
            activity.cycleDays = position;
            activity.cycleText.setText(activity.cycleNames[position]);
        }).show();
    }
}
