package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.DialogInterface;

/** Dismissing the source dialog leaves the screen. */
class ChoiceCancelListener implements DialogInterface.OnCancelListener {
    private final DealImageActivity activity;

    ChoiceCancelListener(DealImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
