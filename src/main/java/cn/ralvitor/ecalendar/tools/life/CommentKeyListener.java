/*
 * Routes the Enter key in the comment box to MainClickListener.send.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.KeyEvent;
import android.view.View;

/** The enter key in the comment box sends the comment. */
public class CommentKeyListener implements View.OnKeyListener {
    private final LifeDetailsActivity activity;

    public CommentKeyListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false;
        if (event.getAction() == KeyEvent.ACTION_UP && activity.btnSubmit.isEnabled()) MainClickListener.send(activity);
        // Both the down and up Enter events are consumed so no newline is typed, but only the up
        // event sends, so one press sends once.
        return true;
    }
}
