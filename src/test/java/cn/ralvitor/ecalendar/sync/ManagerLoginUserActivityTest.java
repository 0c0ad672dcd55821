/*
 * Checks that the account management screen shows cloud and unsynced counts, and that its sync
 * button uploads local rows. Two items are pushed straight to the sync endpoint and one row with
 * isSyn 0 is put in the local database, so the screen should show 2 in the cloud and 1 to sync.
 * After a sync it should show 3 and 0, with a success toast and a nonzero last sync time. The
 * SynService binder is registered with the shadow application, so a bind to SynService gets this
 * real instance.
 */
package cn.ralvitor.ecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.http.SyncHttpClient;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.EventDbManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManagerLoginUserActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationManager.appContext = app;
        StubApi.use();
    }

    @Test
    public void showsLocalAndCloudCountsAndTheSyncButtonSendsTheUnsyncedRow() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("phone", "13800000041");
        p.put("password", "secret1");
        JSONObject d = SyncHttpClient.post("account/v1/register", p).getJSONObject("data");
        SyncManager.getInstance(app).setAccount(d.getString("uid"), d.getString("acctk"), "13800000041", "0");
        p.clear();
        p.put("uid", d.getString("uid"));
        p.put("acctk", d.getString("acctk"));
        // Both uploaded items have an empty sid and flag 5; the screen is later expected to count
        // two items in the cloud.
        p.put("data", "[{\"id\":\"a\",\"sid\":\"\",\"type\":\"NOTE\",\"flag\":5},{\"id\":\"b\",\"sid\":\"\",\"type\":\"TODO\",\"flag\":5}]");
        SyncHttpClient.post("sync/v1/tongbu", p);
        EcalendarTableDataBean row = new EcalendarTableDataBean();
        row.title = "本地";
        // isSyn 0 makes this the one unsynced row counted on screen.
        row.isSyn = 0;
        row.lineType = 2;
        EventDbManager.getInstance(app).insert(row);

        SynService service = Robolectric.buildService(SynService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SynService.class), service.onBind(new Intent()));
        ManagerLoginUserActivity a = Robolectric.buildActivity(ManagerLoginUserActivity.class).setup().get();
        TextView cloud = a.findViewById(R.id.tv_cloud_data);
        TextView unsyn = a.findViewById(R.id.tv_need_syn_num);
        // The expected text comes from the screen's own formatSummary, so the check holds whatever
        // the string resource says.
        StubApi.await(() -> a.formatSummary(ManagerLoginUserActivity.SummaryKind.cloudnum, 2).equals(cloud.getText().toString()));
        assertEquals(a.formatSummary(ManagerLoginUserActivity.SummaryKind.unsyn, 1), unsyn.getText().toString());

        a.findViewById(R.id.button_tongbu).performClick();
        // The test waits on syncing turning false before it reads the toast and the counts.
        StubApi.await(() -> !a.syncing);
        assertEquals(app.getString(R.string.syn_success), ShadowToast.getTextOfLatestToast());
        StubApi.await(() -> a.formatSummary(ManagerLoginUserActivity.SummaryKind.cloudnum, 3).equals(cloud.getText().toString()));
        assertEquals(a.formatSummary(ManagerLoginUserActivity.SummaryKind.unsyn, 0), unsyn.getText().toString());
        assertFalse(SyncManager.getInstance(app).getLastSyncTime() == 0);
    }
}
