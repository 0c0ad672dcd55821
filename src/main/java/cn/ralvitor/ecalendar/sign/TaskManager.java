/*
 * A single shared client for two signed-in calls to the web API: the daily credit tasks and a
 * login ticket. Each call posts SyncManager's stored uid and access token and yields the
 * response's data object only for status 1000, otherwise null. loadTasks and requestLogin run on a
 * new thread and call back from it, while ticket blocks its caller.
 */
package cn.ralvitor.ecalendar.sign;

import android.content.Context;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.UserInfoApi;

import java.util.Hashtable;

import org.json.JSONObject;

/** 每日任务与积分 (web API credits/v1/tasks) 和给第三方应用的登录凭据 (account/v1/ticket) */
public class TaskManager {
    private static TaskManager instance;
    private final Context context;

    /** 回应的 data; 未登录、被拒或连不上时为 null */
    public interface Callback {
        void onResult(JSONObject data);
    }

    private TaskManager(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context creates the instance, and later contexts are ignored.
     */
    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) instance = new TaskManager(context);
        return instance;
    }

    public void loadTasks(Callback callback) {
        new Thread(() -> callback.onResult(call("credits/v1/tasks"))).start();
    }

    public void requestLogin(Callback callback) {
        new Thread(() -> callback.onResult(ticket())).start();
    }

    public JSONObject ticket() {
        return call("account/v1/ticket");
    }

    private JSONObject call(String path) {
        SyncManager sm = SyncManager.getInstance(context);
        // An empty uid sends no request and returns null, like a refused call.
        if (sm.getUid().isEmpty()) return null;
        Hashtable<String, String> ht = new Hashtable<>();
        ht.put("uid", sm.getUid());
        ht.put("acctk", sm.getAccessToken());
        JSONObject o = UserInfoApi.post(ApiConfig.baseUrl + path, ht, context);
        return o != null && "1000".equals(o.optString("status")) ? o.optJSONObject("data") : null;
    }
}
