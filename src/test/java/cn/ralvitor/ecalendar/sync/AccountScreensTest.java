/*
 * Walks the account screens through their flows against the stub server: password login, relogin
 * of the stored account, two-step phone registration, email registration, password reset by phone
 * code, and binding a phone to an OAuth account. Each test builds a screen, fills fields and
 * clicks through the helpers below, waits for the reply, then follows the started intent to the
 * next screen. Results are checked in three places: toasts and field errors on screen, the account
 * held by SyncManager or LoginManager, and a fresh server call with the credentials the screen
 * should have set. Each test uses its own phone number, so accounts left on the stub server by one
 * test do not meet another's.
 */
package cn.ralvitor.ecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.http.SyncHttpClient;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.api.AccountApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationManager.appContext = app;
        StubApi.use();
    }

    /**
     * Posts straight to the account API without going through any screen. kv is read as
     * alternating key and value, and the reply's status field is returned; an odd-length kv would
     * throw at kv[i + 1]. The tests expect "1000" from a register or login that succeeds.
     */
    private static String server(String path, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return SyncHttpClient.post("account/" + path, p).getString("status");
    }

    /**
     * Runs the main looper after the click so work the handler posted runs before the caller
     * asserts; server replies still need StubApi.await.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Consumes the next intent the screen started, checks that it targets the expected class, and
     * builds that activity from it so the next screen receives the same extras.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** Sends a code to the phone from the screen's identify button and returns it. */
    private static String code(Activity a, String phone) {
        // Drops any earlier code for this number, so the wait below can only end on a code sent by
        // this click.
        AccountApi.CODES.remove(phone);
        click(a, R.id.btn_identify);
        StubApi.await(() -> AccountApi.CODES.containsKey(phone));
        return AccountApi.CODES.get(phone);
    }

    @Test
    public void passwordLoginNeedsProtocolAndRightPassword() throws Exception {
        // Registers directly on the server so the screen only has to log in.
        assertEquals("1000", server("v1/register", "phone", "13800000011", "password", "secret1"));
        RegistAndLoginActivity a = Robolectric.buildActivity(RegistAndLoginActivity.class).setup().get();
        type(a, R.id.autocompletetv_account, "13800000011");
        type(a, R.id.edt_password, "secret2");
        click(a, R.id.btn_login);
        // With the protocol box unchecked, the agreement tip is shown right after the click, with
        // no waiting.
        assertEquals(a.getString(R.string.login_agree_tip), ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.protocol_check)).setChecked(true);
        click(a, R.id.btn_login);
        StubApi.await(() -> a.getString(R.string.wrongPassword).equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the screen open and stores no uid.
        assertFalse(a.isFinishing());
        assertTrue(SyncManager.getInstance(app).getUid().isEmpty());

        type(a, R.id.edt_password, "secret1");
        click(a, R.id.btn_login);
        // On success the screen finishes with RESULT_OK and stores a uid and the typed phone as
        // the account.
        StubApi.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertFalse(SyncManager.getInstance(app).getUid().isEmpty());
        assertEquals("13800000011", SyncManager.getInstance(app).getAccount());
    }

    @Test
    public void reloginAsksOnlyThePasswordOfTheStoredAccount() throws Exception {
        assertEquals("1000", server("v1/register", "phone", "13800000015", "password", "secret1"));
        // Stores only the account name, with an empty uid and token, so the relogin screen has a
        // name to show but no session.
        SyncManager.getInstance(app).setAccount("", "", "13800000015", "0");
        ReLoginAcitivity a = Robolectric.buildActivity(ReLoginAcitivity.class).setup().get();
        assertEquals("13800000015", ((TextView) a.findViewById(R.id.text_nickName_sys)).getText().toString());
        type(a, R.id.et_password, "secret2");
        click(a, R.id.btn_relogin);
        // A wrong password is reported as an error on the password field.
        StubApi.await(() -> ((EditText) a.findViewById(R.id.et_password)).getError() != null);
        assertTrue(SyncManager.getInstance(app).getUid().isEmpty());
        type(a, R.id.et_password, "secret1");
        click(a, R.id.btn_relogin);
        StubApi.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertFalse(SyncManager.getInstance(app).getUid().isEmpty());
    }

    @Test
    public void registerWithPhoneCodeThenPassword() throws Exception {
        PhoneRegistActivity first = Robolectric.buildActivity(PhoneRegistActivity.class).setup().get();
        // A seven-digit number fails the phone check and sets errorPhoneNum on the field.
        type(first, R.id.et_phone, "1380000");
        click(first, R.id.btn_identify);
        assertEquals(first.getString(R.string.errorPhoneNum), String.valueOf(((EditText) first.findViewById(R.id.et_phone)).getError()));

        // The +86 prefix and spaces are accepted and removed: the code is sent for 13800000012,
        // and the second screen shows those same eleven digits.
        type(first, R.id.et_phone, "+86 138 0000 0012");
        String code = code(first, "13800000012");
        // The x prefix makes the code wrong; the server refuses it and the screen marks the code
        // field.
        type(first, R.id.et_identify_code, "x" + code);
        click(first, R.id.btn_next);
        StubApi.await(() -> ((EditText) first.findViewById(R.id.et_identify_code)).getError() != null);
        type(first, R.id.et_identify_code, code);
        click(first, R.id.btn_next);
        StubApi.await(() -> shadowOf(first).peekNextStartedActivity() != null);

        PhoneRegistASecondActivity second = next(first, PhoneRegistASecondActivity.class);
        assertEquals("13800000012", ((TextView) second.findViewById(R.id.text_tel_number)).getText().toString());
        // The three-letter password is refused locally, since the error is present right after the
        // click without any wait.
        type(second, R.id.et_pws, "abc");
        click(second, R.id.btn_phone_regist);
        assertNotNull(((EditText) second.findViewById(R.id.et_pws)).getError());
        type(second, R.id.et_pws, "secret1");
        ((CheckBox) second.findViewById(R.id.checkBox_xieyi)).setChecked(true);
        click(second, R.id.btn_phone_regist);
        StubApi.await(second::isFinishing);
        // Finishing the second step also finishes the first, and the server then accepts the
        // chosen password for this phone.
        assertTrue(first.isFinishing());
        assertEquals("13800000012", SyncManager.getInstance(app).getAccount());
        assertEquals("1000", server("v1/login", "phone", "13800000012", "password", "secret1"));
    }

    @Test
    public void emailScreenRegistersANewEmailAndRefusesAWrongPassword() throws Exception {
        // The email goes into the same account field used for phones; the later login check sends
        // it to the server under the phone key.
        EmailRegistActivity a = Robolectric.buildActivity(EmailRegistActivity.class).setup().get();
        type(a, R.id.autocompletetv_account, "someone@example.com");
        type(a, R.id.edt_password, "secret1");
        click(a, R.id.btn_regist);
        StubApi.await(a::isFinishing);
        assertEquals("someone@example.com", SyncManager.getInstance(app).getAccount());
        assertEquals("1000", server("v1/login", "phone", "someone@example.com", "password", "secret1"));

        // Registering the same address again with another password gets the wrongPassword toast,
        // and the screen stays open.
        EmailRegistActivity b = Robolectric.buildActivity(EmailRegistActivity.class).setup().get();
        type(b, R.id.autocompletetv_account, "someone@example.com");
        type(b, R.id.edt_password, "secret2");
        click(b, R.id.btn_regist);
        StubApi.await(() -> b.getString(R.string.wrongPassword).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.isFinishing());
    }

    @Test
    public void resetPasswordWithPhoneCode() throws Exception {
        assertEquals("1000", server("v1/register", "phone", "13800000013", "password", "oldpass1"));
        // The account to reset is passed in the uesrName extra.
        Intent start = new Intent(app, GetBackPswWithEmailActivity.class).putExtra("uesrName", "13800000013");
        GetBackPswWithEmailActivity first = Robolectric.buildActivity(GetBackPswWithEmailActivity.class, start).setup().get();
        // button1 asks for a code for the stored phone and moves on; the code is read from the
        // stub once the next screen has been started.
        click(first, R.id.button1);
        StubApi.await(() -> shadowOf(first).peekNextStartedActivity() != null);
        String code = AccountApi.CODES.get("13800000013");

        GetBackPswWithPhoneActivity second = next(first, GetBackPswWithPhoneActivity.class);
        type(second, R.id.et_identify_code, code);
        click(second, R.id.btn_next);
        StubApi.await(() -> shadowOf(second).peekNextStartedActivity() != null);

        GetBackPswWithPhoneSecondActivity third = next(second, GetBackPswWithPhoneSecondActivity.class);
        type(third, R.id.et_pws, "newpass1");
        click(third, R.id.btn_phone_regist);
        StubApi.await(third::isFinishing);
        // Saving the new password finishes all three screens, and from then on the server refuses
        // the old password with 1003.
        assertTrue(first.isFinishing() && second.isFinishing());
        assertEquals("1003", server("v1/login", "phone", "13800000013", "password", "oldpass1"));
        assertEquals("1000", server("v1/login", "phone", "13800000013", "password", "newpass1"));
    }

    @Test
    public void bindPhoneToLoggedInAccount() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("type", "5");
        p.put("token", "t");
        p.put("openid", "wx-1");
        // Logs in through the OAuth endpoint with a type, token and openid, then stores the result
        // as the current account to bind a phone to.
        org.json.JSONObject d = SyncHttpClient.post("account/v1/login_oauth", p).getJSONObject("data");
        SyncManager.getInstance(app).setAccount(d.getString("uid"), d.getString("acctk"), "1005", "5");

        Intent start = new Intent(app, BindPhoneActivity.class).putExtra("fromBind", true);
        BindPhoneActivity first = Robolectric.buildActivity(BindPhoneActivity.class, start).setup().get();
        type(first, R.id.et_phone, "13800000014");
        // The argument is evaluated first, so code() clicks the identify button with the phone
        // already typed, and only then is the code field filled.
        type(first, R.id.et_identify_code, code(first, "13800000014"));
        click(first, R.id.btn_next);
        StubApi.await(() -> shadowOf(first).peekNextStartedActivity() != null);

        BindingPhoneSecondActivity second = next(first, BindingPhoneSecondActivity.class);
        type(second, R.id.et_pws, "secret1");
        click(second, R.id.btn_phone_bind);
        StubApi.await(second::isFinishing);
        assertTrue(first.isFinishing());
        // Binding records the phone as verified in LoginManager, and the phone and password then
        // log in on the server.
        assertEquals("13800000014", LoginManager.getInstance(app).getPhone());
        assertEquals(1, LoginManager.getInstance(app).getPhoneVerified());
        assertEquals("1000", server("v1/login", "phone", "13800000014", "password", "secret1"));
    }
}
