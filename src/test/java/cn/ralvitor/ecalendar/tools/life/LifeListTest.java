/*
 * Checks the post list of one forum and the all-forums list against the stub server, posting seed
 * threads over plain HTTP in setUp. The static forum counter gives each test its own forum id, and
 * forum + 50 is a second forum whose post must not appear in the first list. The offline step
 * clears the adapter, points the API at a failing address and refreshes, so the rows can only come
 * from a local copy.
 */
package cn.ralvitor.ecalendar.tools.life;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.longshi.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LifeListTest {
    /**
     * Incremented in each setUp, so the first test posts to forum 101 and each later test to a
     * fresh id on the shared server.
     */
    private static int forum = 100;

    @Before
    public void setUp() throws Exception {
        ApiConfig.baseUrl = StubServer.start().url();
        forum++;
        publish(forum, "first post");
        publish(forum, "second post");
        publish(forum + 50, "other forum");
    }

    private static void publish(int forumId, String content) throws Exception {
        // setDoOutput makes this a POST with a form-encoded body. Only content is URL-encoded, and
        // any reply other than 200 fails setUp.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.baseUrl + "life/v1/publish").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("forum_id=" + forumId + "&nick=ann&content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static ThreadListAdapter waitLoaded(ThreadListAdapter adapter) throws Exception {
        // Polls up to 150 times at 20 ms until the first rows appear, then returns the same
        // adapter so calls can be chained.
        for (int i = 0; i < 150 && adapter.getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return adapter;
    }

    private static String row(ThreadListAdapter adapter, int i) {
        return ((TextView) adapter.getView(i, null, adapter.getListView()).findViewById(R.id.textView_desc)).getText().toString();
    }

    @Test
    public void postListShowsForumPostsNewestFirstAndKeepsThemOffline() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifePostListActivity.class)
                .putExtra("forum_id", forum).putExtra("title", "话题");
        LifePostListActivity a = Robolectric.buildActivity(LifePostListActivity.class, intent).setup().get();
        ThreadListAdapter adapter = waitLoaded(a.adapter);
        assertEquals("话题", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
        assertEquals(2, adapter.getCount());
        // The list is newest first, so "second post" is row 0 and the other forum's post is
        // absent, leaving a count of 2.
        assertEquals("second post", row(adapter, 0));

        ApiConfig.baseUrl = "http://127.0.0.1:1/";
        // Emptying the items before refresh ensures that any rows seen afterwards were reloaded.
        adapter.items.clear();
        adapter.refresh();
        waitLoaded(adapter);
        assertEquals(2, adapter.getCount());
        assertEquals("first post", row(adapter, 1));
    }

    @Test
    public void lifeListShowsAllForums() throws Exception {
        Activity a = Robolectric.buildActivity(LifeListActivity.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) a.findViewById(R.id.rl_life_list)).getChildAt(0);
        ThreadListAdapter adapter = waitLoaded((ThreadListAdapter) list.getAdapter());
        // The all-forums list is expected to show the most recent post overall, from forum + 50,
        // at the top.
        assertEquals("other forum", row(adapter, 0));
    }
}
