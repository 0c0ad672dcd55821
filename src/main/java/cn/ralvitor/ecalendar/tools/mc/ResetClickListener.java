package cn.ralvitor.ecalendar.tools.mc;

import android.view.View;

/** Clears the stored cycle and shows the defaults again. */
class ResetClickListener implements View.OnClickListener {
    private final MCActivity activity;

    ResetClickListener(MCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.settings.setMcSettings("");
        activity.initData();
    }
}
