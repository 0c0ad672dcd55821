/*
 * Handles both weekday-dialog buttons. It reads the seven checks; OK with at least one day commits
 * them as a custom repeat, and anything else puts the checks back.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

/** OK takes the checked weekdays as a custom repeat (at least one); cancel restores the checks. */
class WeekDialogClickListener implements View.OnClickListener {
    private final AlarmSettingActivity activity;

    WeekDialogClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StringBuilder names = new StringBuilder();
        boolean[] flags = new boolean[7];
        for (int i = 0; i < 7; i++) {
            flags[i] = activity.weekBeans.get(i).checked;
            // Joins the checked names with commas; names A and C checked give the label "A,C".
            if (flags[i]) names.append(names.length() > 0 ? "," : "").append(activity.weekBeans.get(i).name);
        }
        // OK with no day checked is treated like cancel, so repeat type 4 is never set with an
        // empty week.
        if (v.getId() == R.id.btn_ok && names.length() > 0) {
            activity.weekFlags = flags;
            activity.repeatType = 4;
            activity.weekChanged = true;
            activity.repeatView.setText(names);
            activity.updateTimingText();
        } else {
            // weekFlags holds the last committed days, so copying them back discards the taps that
            // were not confirmed.
            for (int i = 0; i < 7; i++) activity.weekBeans.get(i).checked = activity.weekFlags[i];
        }
        activity.weekDialog.dismiss();
    }
}
