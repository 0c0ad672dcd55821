/*
 * Builds the reminder picker over a flags array that it edits in place. The caller's listener gets
 * that same array. In single mode a tap sets exactly one flag and reports at once. In multi mode
 * each tap toggles a flag, and the OK button reports.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Picks when a record reminds: several times at once from the list, or one time for all-day
 * records (single). The first entry is "no reminder" and clears the others.
 */
class NoticeDialog {
    interface NoticeListener {
        void onNoticeSelected(boolean[] flags);
    }

    private final AlertDialog dialog;

    NoticeDialog(Context context, String[] names, final boolean[] flags, boolean single, final NoticeListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (single) {
            // The last set flag wins; with none set, entry 0 is preselected.
            int checked = 0;
            for (int i = 0; i < flags.length; i++) {
                if (flags[i]) {
                    checked = i;
                }
            }
            builder.setSingleChoiceItems(names, checked, (d, which) -> {
                for (int i = 0; i < flags.length; i++) {
                    // Leaves exactly one flag true, the tapped one.
                    flags[i] = i == which;
                }
                listener.onNoticeSelected(flags);
                d.dismiss();
            });
        } else {
            // flags is both the initial state and the result, so the caller should pass a copy it
            // can discard.
            builder.setMultiChoiceItems(names, flags, (d, which, isChecked) -> {
                flags[which] = isChecked;
                // Checking entry 0 clears all others, and checking any other entry clears entry 0.
                // Unchecking changes nothing else, so every flag can end up false.
                if (isChecked && which == 0) {
                    for (int i = 1; i < flags.length; i++) {
                        flags[i] = false;
                    }
                } else if (isChecked) {
                    flags[0] = false;
                }
            });
            // In multi mode nothing is reported unless OK is pressed.
            builder.setPositiveButton(android.R.string.ok, (d, which) -> listener.onNoticeSelected(flags));
        }
        dialog = builder.create();
    }

    void show() {
        dialog.show();
    }
}
