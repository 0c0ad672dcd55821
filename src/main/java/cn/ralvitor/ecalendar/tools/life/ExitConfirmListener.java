package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

/** Leaving the publish screen though text or pictures were put in. */
public class ExitConfirmListener implements View.OnClickListener {
    private final LifePublishActivity activity;

    public ExitConfirmListener(LifePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }
}
