/*
 * Opens a list dialog of the form's period names; the picked row fills the period label and sets
 * periodDays.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.view.View;

import cn.ralvitor.ecalendar.common.ListDialog;

class PeriodClickListener implements View.OnClickListener {
    private final MCActivity activity;

    PeriodClickListener(MCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ListDialog(activity, activity.periodNames, (parent, view, position, id) -> {
            // The stored value is the row position itself, not a number read from the name text.
            activity.periodDays = position;
            activity.periodText.setText(activity.periodNames[position]);
        }).show();
    }
}
