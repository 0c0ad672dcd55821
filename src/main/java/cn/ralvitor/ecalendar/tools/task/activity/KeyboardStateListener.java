package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.EditText;

import cn.ralvitor.ecalendar.tools.task.ResizeRelativeLayout;

/** When the soft keyboard closes, the place pickers' search box gives up the focus. */
public class KeyboardStateListener implements ResizeRelativeLayout.KbdStateListener {
    private final EditText keywordEdit;

    public KeyboardStateListener(SelectPlaceActivity activity) {
        keywordEdit = activity.keywordEdit;
    }

    @Override
    public void onKbdStateChanged(int state) {
        if (state == KBD_STATE_HIDDEN) keywordEdit.clearFocus();
    }
}
