package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.common.EFragmentActivity;

/** "Give up" in a discard dialog: leaves the editor without saving. */
class GiveUpClickListener implements View.OnClickListener {
    private final EFragmentActivity activity;

    GiveUpClickListener(EFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(EFragmentActivity.RESULT_CANCELED);
        activity.exitActivity();
    }
}
