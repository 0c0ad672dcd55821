package cn.ralvitor.ecalendar.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.auth.AuthHelper;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.http.SyncHttpClient;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.sync.AuthLoginActivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreditsTaskTest {
    /**
     * EventBus subscriber that keeps the result URL of each AuthHelper posted while it is
     * registered. The test registers it before the first tap and unregisters it in finally, so no
     * stray subscriber outlives the test.
     */
    public static class Results {
        final List<String> urls = new ArrayList<>();

        /**
         * EventBus finds this method by its onEvent name and AuthHelper parameter type and calls
         * it once per post, so the list size counts the answers sent to the calling app.
         */
        public void onEvent(AuthHelper helper) {
            urls.add(helper.getResultUrl());
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set before any activity is built, so code that reads this static context sees the
        // Robolectric application.
        ApplicationManager.appContext = app;
        StubApi.use();
    }

    /**
     * Opens the link with the schemes and name query values, checks the name is shown as the
     * third-party app, taps login and waits until some activity has been started.
     * peekNextStartedActivity does not consume the intent, so callers can still read it with
     * getNextStartedActivity.
     */
    private AuthLoginActivity tapLogin() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zhwnl://credits_task?schemes=shopapp&name=Shop"));
        AuthLoginActivity a = Robolectric.buildActivity(AuthLoginActivity.class, link).setup().get();
        assertEquals("Shop", ((TextView) a.findViewById(R.id.third_app_name)).getText().toString());
        a.findViewById(R.id.btn_login).performClick();
        // Runs the work posted by the click before waiting, since the next activity may be started
        // from a callback.
        ShadowLooper.idleMainLooper();
        StubApi.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    @Test
    public void creditsTaskLinkNeedsLoginThenAnswersTheAppAndShowsTodaysTasks() throws Exception {
        Results results = new Results();
        EventBus.getDefault().register(results);
        try {
            AuthLoginActivity out = tapLogin();
            // With no stored account the tap leads to the login screen and no URL has been
            // delivered yet.
            assertEquals(RegistAndLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
            assertTrue(results.urls.isEmpty());

            Map<String, String> p = new HashMap<>();
            p.put("phone", "13800000021");
            p.put("password", "secret1");
            JSONObject d = SyncHttpClient.post("account/v1/register", p).getJSONObject("data");
            // Stores the registered uid and token as the current account, so the next tap sees a
            // logged-in user.
            SyncManager.getInstance(app).setAccount(d.getString("uid"), d.getString("acctk"), "13800000021", "0");
            p.clear();
            p.put("uid", d.getString("uid"));
            p.put("acctk", d.getString("acctk"));
            p.put("task_code", "ZHWNL_CHECKIN");
            // Marks the check-in task done once and the share task done once; the task list later
            // shows these as done and as one step of progress.
            SyncHttpClient.post("credits/v1/done", p);
            p.put("task_code", "ZHWNL_SHARE");
            SyncHttpClient.post("credits/v1/done", p);

            // The second tap, now with an account, finishes the screen, answers once through
            // EventBus and starts the task list.
            AuthLoginActivity in = tapLogin();
            assertTrue(in.isFinishing());
            assertEquals(1, results.urls.size());
            // The answer is built on the scheme taken from the link, with code=1; the ticket value
            // is not checked.
            assertTrue(results.urls.get(0).startsWith("shopapp://AuthSuccess?code=1&ticket="));
            Intent tasks = shadowOf(in).getNextStartedActivity();
            TodayTaskActivity t = Robolectric.buildActivity(TodayTaskActivity.class, tasks).setup().get();
            ListView list = t.findViewById(R.id.listview_task);
            // The list fills asynchronously, so the test waits for three rows; the first two are
            // the check-in and share tasks.
            StubApi.await(() -> list.getAdapter().getCount() == 3);
            ListAdapter adapter = list.getAdapter();
            // Passing a null convertView makes the adapter build a fresh row view for position 0.
            View checkin = adapter.getView(0, null, list);
            assertEquals("每日签到", ((TextView) checkin.findViewById(R.id.textView_name)).getText().toString());
            assertEquals(t.getString(R.string.sign_done), ((TextView) checkin.findViewById(R.id.textView_status)).getText().toString());
            // shared once of three times: a bar in the progress view shows it instead of the status
            View share = adapter.getView(1, null, list);
            ProgressBar bar = share.findViewById(R.id.progress);
            assertFalse(bar.isIndeterminate());
            assertEquals(1, bar.getProgress());
            assertEquals(R.id.layout_progress, ((View) bar.getParent()).getId());
            assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());
            assertEquals(View.GONE, share.findViewById(R.id.textView_status).getVisibility());
        } finally {
            EventBus.getDefault().unregister(results);
        }
    }
}
