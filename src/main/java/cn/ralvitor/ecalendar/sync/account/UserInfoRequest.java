package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.bean.UserAccountBean;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;

/** The logged-in user's profile on the account server (profile/v1/...), kept where LoginManager reads it. */
public class UserInfoRequest {
    public interface Listener {
        /** The profile as JSON, or null when it could not be had. */
        void onResult(String json);
    }

    public static void fetchUserInfo(final String uid, final String acctk, final Listener listener, final Context context) {
        new Thread(() -> {
            Map<String, String> q = new HashMap<>();
            q.put("uid", uid);
            q.put("acctk", acctk);
            final String json = call(context, "info", q);
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(json));
        }).start();
    }

    /** Sends the fields in q (nick, address, sex or logo) for the logged-in user; the new profile, or null. */
    public static String update(Context context, String what, Map<String, String> q) {
        SyncManager sync = SyncManager.getInstance(context);
        q.put("uid", sync.getUid());
        q.put("acctk", sync.getAccessToken());
        return call(context, what, q);
    }

    private static String call(Context context, String what, Map<String, String> q) {
        try {
            JSONObject o = new JSONObject(NetworkUtils.getInstance().post(ApiConfig.baseUrl + "profile/v1/" + what, q));
            JSONObject data = o.optJSONObject("data");
            if (data == null) return null;
            UserAccountBean bean = new UserAccountBean();
            bean.stringToBean(data.toString(), "");
            context.getSharedPreferences(SyncManager.PREFS, Context.MODE_PRIVATE).edit()
                    .putString("nick", bean.user_nick).putString("logo", bean.user_logo).putInt("sex", bean.user_sex)
                    .putString("address", bean.user_address).apply();
            return data.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
