/*
 * Runs SynService against a stub server and checks the results of upload, download and a failed
 * run. runSync starts the service the way the app does, builds it from the recorded intent, then
 * waits for a broadcast whose extras carry the counts of uploads, downloads and failures; the
 * service must also have stopped itself. Rows are written straight to the event table, where isSyn
 * and sid mark which rows count as already synced. The download test clears the local table and
 * the last sync time to act as a second device, and listens on EventBus for the refresh event.
 */
package cn.ralvitor.ecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bus.event.DataRefreshEvent;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.http.SyncHttpClient;
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.EventDbManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SynServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationManager.appContext = app;
        ApiConfig.baseUrl = StubServer.start().url();
    }

    /**
     * Registers the phone on the stub server and stores the returned uid and token as the current
     * account for the service to use.
     */
    private void login(String phone) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("phone", phone);
        p.put("password", "secret1");
        JSONObject d = SyncHttpClient.post("account/v1/register", p).getJSONObject("data");
        SyncManager.getInstance(app).setAccount(d.getString("uid"), d.getString("acctk"), phone, "phone");
    }

    /**
     * Inserts an event row with lineType 2 and returns the new row id, which callers cast to int
     * for queryById.
     */
    private static long addRow(String title, String sid, int isSyn) {
        EcalendarTableDataBean b = new EcalendarTableDataBean();
        b.title = title;
        b.sid = sid;
        b.isSyn = isSyn;
        b.lineType = 2;
        return EventDbManager.getInstance(ApplicationManager.appContext).insert(b);
    }

    private Intent runSync() throws Exception {
        SynService.startSync(app);
        // Under Robolectric startSync only records the intent, so the service is built and started
        // from it by hand.
        Intent started = shadowOf(app).getNextStartedService();
        SynService service = org.robolectric.Robolectric.buildService(SynService.class, started).create().startCommand(0, 1).get();
        // Waits up to 200 rounds of 100 ms looper time plus 20 ms sleep for any broadcast. Because
        // the last broadcast is returned, a second run in one test must clear the earlier ones
        // first.
        for (int i = 0; i < 200 && shadowOf(app).getBroadcastIntents().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertFalse(sent.isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
        return sent.get(sent.size() - 1);
    }

    @Test
    public void syncSendsOnlyUnsyncedRowsAndStoresTheAnswer() throws Exception {
        login("13800000001");
        // The row with a sid and isSyn 1 counts as synced and is not sent, so only the new row
        // makes upload equal 1.
        addRow("old", "known-sid", 1);
        long id = addRow("new", "", 0);
        Intent done = runSync();
        assertEquals("cn.ralvitor.ecalendar.longshi_SynService_Complete", done.getAction());
        assertEquals(0, done.getIntExtra("fail", -1));
        assertEquals(1, done.getIntExtra("upload", -1));
        Cursor c = EventDbManager.getInstance(app).queryById((int) id);
        assertTrue(c.moveToFirst());
        // The uploaded row is now marked synced, holds a sid from the server and has a positive
        // tx.
        assertEquals(1, c.getInt(c.getColumnIndex("isSyn")));
        assertFalse(c.getString(c.getColumnIndex("sid")).isEmpty());
        assertTrue(c.getLong(c.getColumnIndex("tx")) > 0);
        c.close();
        assertTrue(SyncManager.getInstance(app).getLastSyncTime() > 0);
    }

    /**
     * Called by EventBus for each DataRefreshEvent while this test instance is registered, which
     * happens only in the download test.
     */
    public void onEvent(DataRefreshEvent e) {
        refreshes.add(e);
    }

    private final List<DataRefreshEvent> refreshes = new java.util.ArrayList<>();

    @Test
    public void anotherDeviceDownloadsTheRowsAndTheScreensRefresh() throws Exception {
        login("13800000003");
        addRow("from phone A", "", 0);
        runSync();
        // Deletes every local row and resets the last sync time, so the next run acts like a fresh
        // device and downloads the row uploaded above.
        DatabaseManager.getInstance(app).getWritableDatabase().delete(DatabaseManager.TABLE_EVENT, null, null);
        SyncManager.getInstance(app).setLastSyncTime(0);
        // Clears the first run's broadcast so that runSync waits for, and returns, the second one.
        shadowOf(app).clearBroadcastIntents();
        EventBus.getDefault().register(this);
        try {
            Intent done = runSync();
            assertEquals(0, done.getIntExtra("upload", -1));
            assertEquals(1, done.getIntExtra("download", -1));
            // Runs pending main-thread work before the refresh events are counted.
            ShadowLooper.idleMainLooper();
            assertEquals(1, refreshes.size());
            assertEquals(1, refreshes.get(0).type);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        Cursor c = DatabaseManager.getInstance(app).getReadableDatabase().query(DatabaseManager.TABLE_EVENT, new String[]{"title", "isSyn"}, null, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("from phone A", c.getString(0));
        assertEquals(1, c.getInt(1));
        // Exactly one row came back, and it is stored as synced.
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void syncWithStaleTokenFailsAndLeavesRowsUnsynced() throws Exception {
        // The uid and token were never issued by the stub; the run reports one failure with
        // resultCode 1005, and the row stays unsynced.
        SyncManager.getInstance(app).setAccount("999", "stale", "13800000002", "phone");
        long id = addRow("new", "", 0);
        Intent done = runSync();
        assertEquals(1, done.getIntExtra("fail", -1));
        assertEquals("1005", done.getStringExtra("resultCode"));
        Cursor c = EventDbManager.getInstance(app).queryById((int) id);
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(c.getColumnIndex("isSyn")));
        c.close();
    }
}
