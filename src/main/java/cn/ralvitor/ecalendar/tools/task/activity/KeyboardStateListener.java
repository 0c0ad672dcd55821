package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.EditText;

import cn.ralvitor.ecalendar.tools.task.ResizeRelativeLayout;

/** When the soft keyboard closes, the place pickers' search box gives up the focus (and the picker notes it). */
public class KeyboardStateListener implements ResizeRelativeLayout.KbdStateListener {
    private final EditText keywordEdit;
    private TaskPlaceSelectActivity select;

    public KeyboardStateListener(SelectPlaceActivity activity) {
        keywordEdit = activity.keywordEdit;
    }

    public KeyboardStateListener(TaskPlaceSelectActivity activity) {
        keywordEdit = activity.keywordEdit;
        select = activity;
    }

    @Override
    public void onKbdStateChanged(int state) {
        if (select != null) select.keyboardShown = state == KBD_STATE_SHOWN;
        if (state == KBD_STATE_HIDDEN) keywordEdit.clearFocus();
    }
}
