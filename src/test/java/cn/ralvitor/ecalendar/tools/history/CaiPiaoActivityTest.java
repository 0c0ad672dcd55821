/*
 * Loads the web page activity with a URL extra and checks that the URL reaches the WebView. It
 * then checks that a login link in the page starts the login screen only while no account is
 * stored.
 */
package cn.ralvitor.ecalendar.tools.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaiPiaoActivityTest {
    @Test
    public void thePageLoadsAndItsLoginLinkOpensTheLoginScreenOnlyWhenLoggedOut() {
        Application app = RuntimeEnvironment.getApplication();
        // Fills the static context before the activity starts, since the runner is configured with
        // a plain Application.
        ApplicationManager.appContext = app;
        Intent i = new Intent(app, CaiPiaoActivity.class).putExtra("500comurl", "http://emb.500.com/common/kj");
        CaiPiaoActivity a = Robolectric.buildActivity(CaiPiaoActivity.class, i).setup().get();
        // currentUrl is set asynchronously, so the looper is advanced 20 ms per round for up to
        // 100 rounds until it is non-empty.
        for (int n = 0; n < 100 && a.currentUrl.isEmpty(); n++) ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("http://emb.500.com/common/kj", shadowOf(a.webView).getLastLoadedUrl());

        // The login-path URL is handed to handleUrl directly, as a tap on the page link would be.
        a.handleUrl(a.webView, "http://emb.500.com/common/login/login?x=1");
        assertEquals(RegistAndLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Once an account is stored, the same login link no longer starts another activity, so the
        // next started activity is null.
        SyncManager.getInstance(app).setAccount("100001", "t", "13800000031", "0");
        a.handleUrl(a.webView, "http://emb.500.com/common/login/login?x=1");
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
