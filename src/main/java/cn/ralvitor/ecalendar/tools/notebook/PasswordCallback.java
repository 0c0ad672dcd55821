/*
 * Runs when the gesture password is right. It clears the unlock need, removes the password view,
 * shows the note list and tells the refresh listener and ApplicationManager that the notebook is
 * unlocked.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.GesturePasswordView;

/** The right notebook password: the password view goes and the notes show. */
class PasswordCallback implements GesturePasswordView.PwdRightCallBack {
    private final NoteBookFragment fragment;

    PasswordCallback(NoteBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPwdRight() {
        // Cleared before the view goes, so anything checking needUnlock during the teardown
        // already sees the notebook unlocked.
        fragment.appManager.needUnlock = false;
        ((ViewGroup) fragment.gesturePasswordView.getParent()).removeView(fragment.gesturePasswordView);
        // Nulled after removal so the fragment no longer refers to the detached view.
        fragment.gesturePasswordView = null;
        fragment.dataContainer.setVisibility(View.VISIBLE);
        fragment.refreshListener.onUnlockChanged(true);
        ApplicationManager.onUnlocked();
    }
}
