/*
 * Runs off the main thread to put the signed-in user id from SyncManager and the manual flag into
 * a JSON object, then hands that object to CaiPiaoActivity and posts message 1 to its handler.
 */
package cn.ralvitor.ecalendar.tools.history;

import android.content.Context;

import cn.ralvitor.ecalendar.sync.SyncManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the signed-in account for the page, then asks the screen to load it. */
class LoginCheckThread extends Thread {
    private final CaiPiaoActivity activity;
    private final boolean manual;
    private final Context context;

    LoginCheckThread(CaiPiaoActivity activity, boolean manual, Context context) {
        this.activity = activity;
        this.manual = manual;
        this.context = context;
    }

    @Override
    public void run() {
        SyncManager sync = SyncManager.getInstance(context);
        JSONObject json = new JSONObject();
        try {
            json.put("uid", sync.getUserId());
            json.put("manual", manual);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The field is set before message 1 is sent so the handler finds the new object; if a put
        // throws, the object is still handed over with whatever keys it already holds.
        activity.json = json;
        activity.handler.sendEmptyMessage(1);
    }
}
