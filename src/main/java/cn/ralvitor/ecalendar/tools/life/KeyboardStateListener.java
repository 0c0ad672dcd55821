package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.common.customviews.KeyboardListenRelativeLayout;

/** Closing the soft keyboard closes the reply box of the message screen. */
public class KeyboardStateListener implements KeyboardListenRelativeLayout.OnKeyboardStateChangedListener {
    private final LifeMessageActivity messages;

    public KeyboardStateListener(LifeMessageActivity activity) {
        messages = activity;
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        if (state == KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE) {
            messages.replyLayout.setVisibility(View.GONE);
        }
    }
}
