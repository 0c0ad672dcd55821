/*
 * Logs a user in through the SMS screen, then logs out from UserInfoSettingsActivity by confirming
 * its dialog, and checks that the uid is cleared. The button helper finds the dialog's confirm
 * button by walking the dialog's view tree for matching text.
 */
package cn.ralvitor.ecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.settings.UserInfoSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubserver.api.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /**
     * Depth-first search from v for a Button whose text equals text. It returns the first match in
     * child order, or null. A view that is neither a match nor a ViewGroup ends its branch at
     * once, because the loop condition fails.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    /** A user logged in by SMS code logs out from the account screen, which then reads logged out. */
    @Test
    public void loggedInUserLogsOut() {
        // The class has no setup method, so the stub is switched on here.
        StubApi.use();
        LoginMobileActivity login = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        login.mLoginMobileEdit.setText("13900000009");
        login.mGetCodeBtn.performClick();
        StubApi.await(() -> AccountApi.CODES.containsKey("13900000009"));
        // the code may be sent before the main thread ran anything: let it re-enable ButterKnife's clicks
        ShadowLooper.idleMainLooper();
        login.mLoginCodeEdit.setText(AccountApi.CODES.get("13900000009"));
        login.mProtocolCheck.setChecked(true);
        login.mLoginBtn.performClick();
        StubApi.await(login::isFinishing);

        UserInfoSettingsActivity account = Robolectric.buildActivity(UserInfoSettingsActivity.class).setup().get();
        account.findViewById(R.id.ll_logout).performClick();
        ShadowLooper.idleMainLooper();
        // The logout click opens a confirmation dialog, taken here as the latest dialog shown.
        Dialog prompt = ShadowDialog.getLatestDialog();
        button(prompt.getWindow().getDecorView(), account.getString(R.string.btn_ok)).performClick();

        // Confirming finishes the account screen and leaves the uid empty.
        assertTrue(account.isFinishing());
        assertEquals("", SyncManager.getInstance(account).getUid());
    }
}
