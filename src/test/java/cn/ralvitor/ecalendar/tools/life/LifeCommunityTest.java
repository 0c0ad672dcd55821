/*
 * Runs the community message, my-comments and my-posts screens against a local stub server. Data
 * is seeded through LifeServer calls, and the tests then read the adapters the screens fill. Each
 * test gets fresh user ids from a static counter, so data left on the shared server by earlier
 * tests does not match. Screens load in the background, so the tests poll with short sleeps and
 * looper idles until a field or an adapter count changes. The other life tests reuse call and
 * await from here.
 */
package cn.ralvitor.ecalendar.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.service.CheckAppStateReceiver;
import cn.ralvitor.ecalendar.sync.SyncManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LifeCommunityTest {
    /**
     * Static so it keeps counting across the tests in this class. Each setUp increments it to
     * build unique uids such as me1 and other1.
     */
    private static int n = 0;
    private String me, other;

    @Before
    public void setUp() {
        // Points the API base URL at the stub server started here, so every screen request goes to
        // it.
        ApiConfig.baseUrl = StubServer.start().url();
        CheckAppStateReceiver.isAppRunning = true;
        n++;
        me = "me" + n;
        other = "other" + n;
        // The screens take the logged-in user from uid and nick in the sync preferences. These are
        // written with commit so they are stored before any screen reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(SyncManager.PREFS, 0).edit()
                .putString("uid", me).putString("nick", "Me").commit();
    }

    /**
     * Pairs the varargs in order as key and value; for example call("v1/comments", "tid", "5")
     * sends {tid=5}. It returns the data object of the JSON reply, or null if the reply has none.
     * An odd argument count throws on the last key.
     */
    static JSONObject call(String path, String... kv) throws Exception {
        Map<String, String> p = new java.util.HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return new JSONObject(LifeServer.call(path, p)).optJSONObject("data");
    }

    static void await(BaseAdapter adapter, int count) throws Exception {
        // Waits up to 300 rounds of 10 ms, about 3 s, for the adapter to reach count, then
        // asserts. The adapter arrives by value, so a null one stays null and the final assert
        // throws.
        for (int i = 0; i < 300 && (adapter == null || adapter.getCount() != count); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, adapter.getCount());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesListShowsCommentsOnMyPostAndReplySendsAComment() throws Exception {
        String tid = call("v1/publish", "uid", me, "nick", "Me", "content", "my post").optString("id");
        call("v1/comment", "uid", other, "nick", "Bob", "tid", tid, "content", "nice one");
        LifeMessageActivity a = Robolectric.buildActivity(LifeMessageActivity.class).setup().get();
        // The activity creates its adapter later, and await only sees the reference it is given,
        // so the field is polled until it is non-null first.
        for (int i = 0; i < 300 && a.adapter == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        await(a.adapter, 1);
        View row = a.adapter.getView(0, null, a.listView);
        assertEquals("Bob", text(row, R.id.text_msg_userName));
        assertEquals("nice one", text(row, R.id.text_msg_detials));
        assertEquals("my post", text(row, R.id.text_life_detials));

        // The reply button opens the reply box for that row's comment.
        row.findViewById(R.id.btn_msg_reply).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.replyLayout.getVisibility());
        a.replyEditText.setText("thanks");
        a.findViewById(R.id.btn_send).performClick();
        // Sending a reply hides the reply box once done, so its visibility serves as the
        // completion signal.
        for (int i = 0; i < 300 && a.replyLayout.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Index 1 is the reply, which follows the original comment at index 0. It carries the
        // replied-to text as reply_content.
        JSONObject stored = call("v1/comments", "tid", tid).getJSONArray("list").getJSONObject(1);
        assertEquals("thanks", stored.getString("content"));
        assertEquals("nice one", stored.getString("reply_content"));
        // The reply is expected to create exactly one message for the other user.
        assertEquals(1, call("v1/messages", "uid", other).getJSONArray("list").length());
    }

    @Test
    public void myCommentsComeFromTheOfflineCopyWhenTheServerIsDown() throws Exception {
        String tid = call("v1/publish", "uid", other, "nick", "Bob", "content", "his post").optString("id");
        call("v1/comment", "uid", me, "nick", "Me", "tid", tid, "content", "first!");
        // This first screen loads online and is expected to leave an offline copy of my comments.
        LifeCommentActivity a = Robolectric.buildActivity(LifeCommentActivity.class).setup().get();
        for (int i = 0; i < 300 && a.adapter == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        await(a.adapter, 1);

        // Redirects the API to an address the test expects to fail, so the next screen can only
        // show what the first one stored.
        ApiConfig.baseUrl = "http://127.0.0.1:1/";
        LifeCommentActivity offline = Robolectric.buildActivity(LifeCommentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        await(offline.adapter, 1);
        View row = offline.adapter.getView(0, null, offline.listView);
        assertEquals("first!", text(row, R.id.text_msg_detials));
        assertEquals("his post", text(row, R.id.text_life_detials));
        // The offline copy shows first. This waits for the failed network load to end, then checks
        // that it neither adds rows nor leaves more pages to load.
        for (int i = 0; i < 300 && offline.loading; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, offline.adapter.getCount());
        assertFalse(offline.hasMore);
    }

    @Test
    public void myPostsListsOnlyMineAndALikeUpdatesTheCard() throws Exception {
        call("v1/publish", "uid", me, "nick", "Me", "content", "mine 1");
        call("v1/publish", "uid", other, "nick", "Bob", "content", "not mine");
        call("v1/publish", "uid", me, "nick", "Me", "content", "mine 2");
        LifeMyThreadActivity a = Robolectric.buildActivity(LifeMyThreadActivity.class).setup().get();
        for (int i = 0; i < 300 && a.adapter == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        await(a.adapter, 2);
        // Row 1 is the older post "mine 1", because the list puts "mine 2" first and leaves out
        // the other user's post.
        View card = a.adapter.getView(1, null, a.listView);
        assertEquals("mine 1", text(card, R.id.textView_desc));

        card.findViewById(R.id.linearLayout_action1).performClick();
        // The like completes in the background, and likeCount leaving 0 marks it done. The extra
        // idle lets the adapter settle before the card is rebuilt.
        for (int i = 0; i < 300 && a.items.get(1).likeCount == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        card = a.adapter.getView(1, null, a.listView);
        assertEquals("1", text(card, R.id.tv_zan));
        assertEquals(1, a.items.get(1).likeState);
    }
}
