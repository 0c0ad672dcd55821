/*
 * Checks that the help activity loads its page with JavaScript turned on and keeps link clicks
 * inside its WebView. It also checks that the back key steps back through page history instead of
 * closing the screen.
 */
package cn.ralvitor.ecalendar.tools.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.ralvitor.ecalendar.longshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void opensTheHelpPageAndBackStepsThroughItsHistoryFirst() {
        // SettingsActivity's help entry
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class);
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webView1);
        assertEquals("http://www.help-center.example/s_html/question.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Calling the client's shouldOverrideUrlLoading directly acts as a link tap, and the
        // activity is expected to load that URL in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.help-center.example/s_html/a.html");
        assertEquals("http://www.help-center.example/s_html/a.html", shadowOf(web).getLastLoadedUrl());
        // The shadow now reports that the WebView can go back, so the back key should call goBack
        // once and leave the activity running.
        shadowOf(web).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
