/*
 * Tests SMS-code login on LoginMobileActivity against a stub server started for each test, driving
 * the screen through its package-visible view fields. requestCode asks for a code and waits until
 * the stub has recorded it and the button is disabled. The login test then types that code and
 * expects an account in SyncManager. The refusal test shows the number is checked before the
 * protocol box, and a code the server rejects is reported only after the reply.
 */
package cn.ralvitor.ecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.api.AccountApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginMobileActivityTest {
    private LoginMobileActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationManager.appContext = app;
        // Points the app's API base URL at the stub server before the screen is built.
        ApiConfig.baseUrl = StubServer.start().url();
        activity = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
    }

    /**
     * Polls done up to 200 times. Each round runs main-looper tasks due within 50 ms, then sleeps
     * 10 ms so background threads can answer, which is at most 2 s of real sleep. It never fails
     * on timeout; it returns after a final idle and leaves the miss to the caller's assertion.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // A last idle runs whatever the final reply posted.
        ShadowLooper.idleMainLooper();
    }

    private void requestCode(String phone) throws Exception {
        activity.mLoginMobileEdit.setText(phone);
        activity.mGetCodeBtn.performClick();
        // Waiting on both the stored code and the disabled button means the screen has fully
        // handled the send before the test goes on.
        await(() -> AccountApi.CODES.containsKey(phone) && !activity.mGetCodeBtn.isEnabled());
        assertNotNull(AccountApi.CODES.get(phone));
    }

    @Test
    public void loginWithSmsCodeStoresTheAccount() throws Exception {
        requestCode("13900000001");
        activity.mLoginCodeEdit.setText(AccountApi.CODES.get("13900000001"));
        activity.mProtocolCheck.setChecked(true);
        activity.mLoginBtn.performClick();
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SyncManager sm = SyncManager.getInstance(activity);
        assertFalse(sm.getUid().isEmpty());
        assertFalse(sm.getAccessToken().isEmpty());
        assertEquals("13900000001", sm.getAccount());
    }

    @Test
    public void wrongCodeBadNumberAndUncheckedProtocolAreRefused() throws Exception {
        // The number has five digits and the protocol box is unchecked; the mobile error wins, so
        // the number is checked first.
        activity.mLoginMobileEdit.setText("12345");
        activity.mLoginCodeEdit.setText("1");
        activity.mLoginBtn.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.login_mobile_error), ShadowToast.getTextOfLatestToast());

        requestCode("13900000002");
        activity.mLoginCodeEdit.setText(AccountApi.CODES.get("13900000002"));
        activity.mLoginBtn.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.login_agree_tip), ShadowToast.getTextOfLatestToast());

        activity.mProtocolCheck.setChecked(true);
        // With the protocol box checked, a code the stub never issued is refused by the server, so
        // the toast has to be awaited.
        activity.mLoginCodeEdit.setText("000000x");
        activity.mLoginBtn.performClick();
        await(() -> activity.getString(R.string.login_code_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.login_code_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(SyncManager.getInstance(activity).getUid().isEmpty());
    }
}
