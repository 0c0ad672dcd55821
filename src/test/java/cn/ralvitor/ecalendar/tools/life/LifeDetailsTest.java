/*
 * Tests the post details screen and the publish screen against the stub server. setUp seeds one
 * post by another user with two comments from a third. The details tests open the screen by tid,
 * wait for the reply adapter and check the header. One of them then posts a comment and saves the
 * post as a note, and another checks the offline copy. The publish test waits for a located city
 * and checks the stored thread.
 */
package cn.ralvitor.ecalendar.tools.life;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.weather.module.weather.StubApi;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.sync.SyncManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LifeDetailsTest {
    /**
     * Counts up across tests so each test gets its own users. The d prefix keeps these ids apart
     * from the ones LifeCommunityTest creates on the same server.
     */
    private static int n = 0;
    private String me, other, tid;

    @Before
    public void setUp() throws Exception {
        ApplicationManager.appContext = RuntimeEnvironment.getApplication();
        ApiConfig.baseUrl = StubServer.start().url();
        n++;
        me = "dme" + n;
        other = "dother" + n;
        RuntimeEnvironment.getApplication().getSharedPreferences(SyncManager.PREFS, 0).edit()
                .putString("uid", me).putString("nick", "Me").commit();
        // Seeds the post through LifeCommunityTest.call and keeps its id for the intent and for
        // later server queries.
        tid = LifeCommunityTest.call("v1/publish", "uid", other, "nick", "Bob", "content", "hello world").optString("id");
        LifeCommunityTest.call("v1/comment", "uid", "third" + n, "nick", "Cat", "tid", tid, "content", "c1");
        LifeCommunityTest.call("v1/comment", "uid", "third" + n, "nick", "Cat", "tid", tid, "content", "c2");
    }

    /**
     * Starts the details screen for tid and waits until the reply adapter holds the given number
     * of rows. It checks that the header shows the author and is visible, then returns the
     * activity.
     */
    private LifeDetailsActivity open(int replies) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeDetailsActivity.class).putExtra("tid", tid);
        LifeDetailsActivity a = Robolectric.buildActivity(LifeDetailsActivity.class, intent).setup().get();
        LifeCommunityTest.await(a.replyAdapter, replies);
        assertEquals("Bob", ((TextView) a.headerView.findViewById(R.id.textView_nick)).getText().toString());
        assertEquals(View.VISIBLE, a.headerView.getVisibility());
        return a;
    }

    private static String reply(LifeDetailsActivity a, int i) {
        return ((TextView) a.replyAdapter.getView(i, null, a.listView).findViewById(R.id.textView_desc)).getText().toString();
    }

    @Test
    public void postShowsWithItsCommentsMyCommentIsStoredAndThePostSavesAsANote() throws Exception {
        LifeDetailsActivity a = open(2);
        assertEquals("c1", reply(a, 0));
        assertEquals("hello world", a.postContent.content);

        a.commentInput.setText("my comment");
        // Submitting is expected to append the comment as the third reply and store it on the
        // server under the logged-in uid. It also gives the post author a message carrying the
        // comment text.
        a.btnSubmit.performClick();
        LifeCommunityTest.await(a.replyAdapter, 3);
        assertEquals("my comment", reply(a, 2));
        JSONArray stored = LifeCommunityTest.call("v1/comments", "tid", tid).getJSONArray("list");
        assertEquals("my comment", stored.getJSONObject(2).getString("content"));
        assertEquals(me, stored.getJSONObject(2).getString("uid"));
        assertEquals("my comment", LifeCommunityTest.call("v1/messages", "uid", other).getJSONArray("list").getJSONObject(0).getString("comment"));

        // openNoteBook starts a picker for a result. Feeding back catid 7 makes the activity save
        // the post content as a note in that category, which queryNotes then reads back.
        a.openNoteBook();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("catid", 7));
        Cursor note = NoticeDao.getInstance(a).queryNotes(7, 0);
        assertEquals(true, note.moveToFirst());
        assertEquals("hello world", note.getString(note.getColumnIndex("title")));
        note.close();
    }

    @Test
    public void postAndCommentsComeFromTheOfflineCopyWhenTheServerIsDown() throws Exception {
        open(2);
        // The first open has already loaded the post, so after the base URL is switched to an
        // address expected to fail, the second open must fill from the offline copy, with both
        // comments still in order.
        ApiConfig.baseUrl = "http://127.0.0.1:1/";
        LifeDetailsActivity offline = open(2);
        assertEquals("c2", reply(offline, 1));
    }

    @Test
    public void publishedPostIsStoredOnTheServerWithTheLocatedCity() throws Exception {
        // StubApi.use is called before the screen starts, so the location lookup that fills
        // cityName goes to the stub.
        StubApi.use();
        LifePublishActivity a = Robolectric.buildActivity(LifePublishActivity.class, new Intent().putExtra("flag", 0)).setup().get();
        // cityName is set asynchronously and is polled until it is present, so the published post
        // carries the city.
        for (int i = 0; i < 300 && a.cityName == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        a.contentEdit.setText("published " + n);
        a.submitButton.performClick();
        for (int i = 0; i < 300 && !a.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The user's newest thread comes first. With flag 0 it is expected to have is_feedback 0
        // and the located city.
        JSONArray mine = LifeCommunityTest.call("v1/threads", "uid", me).getJSONArray("list");
        assertEquals("published " + n, mine.getJSONObject(0).getString("content"));
        assertEquals(0, mine.getJSONObject(0).getInt("is_feedback"));
        assertEquals("北京", mine.getJSONObject(0).getString("city"));
        assertEquals(true, a.isFinishing());
    }
}
