/*
 * Runs on whatever thread calls run. With init set and a non-empty uid it fetches cloud counts and
 * saves them in SyncManager, and in every case it then posts message 13 so the UI refreshes.
 */
package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

import java.util.Hashtable;

import org.json.JSONObject;

import cn.lannenia.wlweather.config.ApiConfig;

/** 取云端条数 (init 且已登录时) 存进 SyncManager, 再让界面刷新条数 (消息 13) */
class RefreshCountsThread implements Runnable {
    private final ManagerLoginUserActivity activity;
    private final boolean init;

    RefreshCountsThread(ManagerLoginUserActivity activity, boolean init) {
        this.activity = activity;
        this.init = init;
    }

    @Override
    public void run() {
        SyncManager sm = SyncManager.getInstance(activity);
        // Skipped when init is false or nobody is logged in (empty uid), so no request is made.
        if (init && !sm.getUid().isEmpty()) {
            Hashtable<String, String> ht = new Hashtable<>();
            ht.put("uid", sm.getUid());
            ht.put("acctk", sm.getAccessToken());
            JSONObject o = UserInfoApi.post(ApiConfig.baseUrl + "sync/v1/counts", ht, activity);
            // The counts are stored only when a "data" object came back; a failed or empty reply
            // leaves the previous counts in place.
            if (o != null && o.optJSONObject("data") != null) sm.setCloudCounts(o.optJSONObject("data").toString());
        }
        // arg1 tells the UI whether this was an init refresh: 1 for init, 0 otherwise.
        activity.uiHandler.obtainMessage(13, init ? 1 : 0, 0).sendToTarget();
    }
}
