/*
 * Dismisses the ConfirmDialog it was built with when the view is clicked, and does nothing else.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.ecalendar.common.ConfirmDialog;

class InfoDialogClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;

    InfoDialogClickListener(AboutActivity activity, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
