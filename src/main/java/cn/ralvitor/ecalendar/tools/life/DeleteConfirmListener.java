package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

/** Confirming "delete all" drops all my messages on the server. */
public class DeleteConfirmListener implements View.OnClickListener {
    private final LifeMessageActivity activity;

    public DeleteConfirmListener(LifeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogShowing = false;
        activity.startMessageTask("", "clear", -1);
    }
}
