package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the source dialog closes it and the screen. */
class ChoiceKeyListener implements DialogInterface.OnKeyListener {
    private final DealImageActivity activity;
    private final Dialog dialog;

    ChoiceKeyListener(DealImageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}
