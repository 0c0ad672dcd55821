package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.LoginManager;

/** Calls the community server (life/...) as the signed-in user; null when the call failed. */
final class LifeServer {
    private LifeServer() {
    }

    static Map<String, String> params(Context context, String... keyValues) {
        Map<String, String> p = new HashMap<>();
        LoginManager user = LoginManager.getInstance(context);
        p.put("uid", user.getUid());
        p.put("nick", user.getNick());
        for (int i = 0; i + 1 < keyValues.length; i += 2) p.put(keyValues[i], keyValues[i + 1]);
        return p;
    }

    /** The raw answer of a good call, else null. */
    static String call(String path, Map<String, String> params) {
        String body = NetworkUtils.getInstance().post(ApiConfig.baseUrl + "life/" + path, params);
        try {
            return "1000".equals(new JSONObject(body).optString("status")) ? body : null;
        } catch (Exception e) {
            return null;
        }
    }
}
