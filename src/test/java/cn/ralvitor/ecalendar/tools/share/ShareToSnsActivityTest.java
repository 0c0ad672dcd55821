/*
 * Walks the share-to-weibo screen through its two states. With no bound account, opening it starts
 * the OAuth screen for a result. Once an account is bound, pressing send checks the text length
 * and then reports the send outcome as a toast, which is read after idling the main looper. setUp
 * and tearDown both clear SnsShareManager's static instance by reflection, so each test starts
 * without a manager and leaves none holding a finished screen. open() builds every screen with the
 * same text and a sendByWhat of SINA.
 */
package cn.ralvitor.ecalendar.tools.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.OauthManagerActivity;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareToSnsActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The config runs a plain Application, so ApplicationManager's static appContext is set
        // here by hand.
        ApplicationManager.appContext = app;
        ReflectionHelpers.setStaticField(SnsShareManager.class, "instance", null);
    }

    /** Leaves no screen listening to the shared weibo stand-in. */
    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(SnsShareManager.class, "instance", null);
    }

    private ShareToSnsActivity open() {
        Intent i = new Intent(app, ShareToSnsActivity.class).putExtra("context", "今天天气不错").putExtra("sendByWhat", "SINA");
        return Robolectric.buildActivity(ShareToSnsActivity.class, i).setup().get();
    }

    @Test
    public void shareAsksForWeiboAuthorisationThenReportsTheStandInDidNotSend() {
        ShareToSnsActivity a = open();
        Intent oauth = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(OauthManagerActivity.class.getName(), oauth.getComponent().getClassName());
        // Reading with a default of 0 tells a missing extra apart from the expected 1.
        assertEquals(1, oauth.getIntExtra("oauthType", 0));
        assertEquals("今天天气不错", ((EditText) a.findViewById(R.id.edit)).getText().toString());

        HashMap<String, String> auth = new HashMap<>();
        auth.put("Sina_access_token", "t");
        auth.put("Sina_uid", "u");
        // Binding a Sina token and uid before reopening gives the second screen an account, so the
        // clicks below exercise sending rather than authorisation.
        new AccountHelper(app).bindAccount(auth, AccountHelper.TYPE_SINA, null);
        a = open();
        StringBuilder tooLong = new StringBuilder();
        // 141 characters, which the screen rejects with the too-long toast.
        for (int i = 0; i < 141; i++) tooLong.append('字');
        ((EditText) a.findViewById(R.id.edit)).setText(tooLong);
        a.findViewById(R.id.btnSend).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.share_too_long), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.edit)).setText("今天天气不错");
        a.findViewById(R.id.btnSend).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        // A failed send leaves the screen open instead of finishing it.
        assertFalse(a.isFinishing());
    }
}
