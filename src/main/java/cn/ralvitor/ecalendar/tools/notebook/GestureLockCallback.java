/*
 * On a right pattern, clears the app's needUnlock flag, takes the lock view out of the layout and
 * forgets it, shows the data container, and tells the refresh listener and ApplicationManager that
 * the notebook is unlocked.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.tools.locked.PasswordLockView;

/** The right gesture: the lock view goes and the notes show. */
class GestureLockCallback implements PasswordLockView.PwdRightCallBack {
    private final NoteBookFragment fragment;

    GestureLockCallback(NoteBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPwdRight() {
        fragment.appManager.needUnlock = false;
        ((ViewGroup) fragment.lockView.getParent()).removeView(fragment.lockView);
        // Nulling lockView and clearing lockShown leave the fragment holding no reference to the
        // removed view.
        fragment.lockView = null;
        fragment.lockShown = false;
        fragment.dataContainer.setVisibility(View.VISIBLE);
        fragment.refreshListener.onUnlockChanged(true);
        ApplicationManager.onUnlocked();
    }
}
