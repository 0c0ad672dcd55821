package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.common.customviews.KeyboardListenRelativeLayout;

/** Closing the soft keyboard closes the reply box of the message screen, or the post screen's input cover. */
public class KeyboardStateListener implements KeyboardListenRelativeLayout.OnKeyboardStateChangedListener {
    private LifeMessageActivity messages;
    private LifeDetailsActivity details;

    public KeyboardStateListener(LifeMessageActivity activity) {
        messages = activity;
    }

    public KeyboardStateListener(LifeDetailsActivity activity) {
        details = activity;
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        if (state == KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE) {
            (messages != null ? messages.replyLayout : details.keyboardView).setVisibility(View.GONE);
        }
    }
}
