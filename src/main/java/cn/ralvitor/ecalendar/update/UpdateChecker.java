/*
 * Performs a blocking HTTP GET with OkHttp to the update endpoint, sending the package name and
 * the installed version code. It then records the offered version name in the private update
 * preferences, so hasNewVersion can answer later without the network.
 */
package cn.ralvitor.ecalendar.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.common.appinfo.AppInfo;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Asks the web API for a newer release and keeps its version name; it installs nothing. */
public class UpdateChecker {
    private final Context context;
    private final SharedPreferences prefs;

    private UpdateChecker(Context context) {
        // Keeps the application context, so the object never holds on to an activity.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("update", Context.MODE_PRIVATE);
    }

    /** A light view on the "update" preferences. */
    public static UpdateChecker getInstance(Context context) {
        // Each call makes a new object, but all of them share one preferences file, so the state
        // lives there rather than in the instance.
        return new UpdateChecker(context);
    }

    /** The newer release, or null when this build is the latest; throws on a network error. */
    public VersionInfo check() throws Exception {
        AppInfo app = new AppInfo(context);
        String url = ApiConfig.baseUrl + "update/v1/check?pkg=" + context.getPackageName()
                + "&version_code=" + app.getVersionCode();
        // execute() blocks, so check must run off the main thread. The try-with-resources block
        // closes the response on every path.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            JSONObject d = new JSONObject(r.body().string()).optJSONObject("data");
            VersionInfo info = null;
            // A missing data object, or a version_code not above the installed one, gives null.
            // For example, with 42 installed, an offer of 42 gives null and an offer of 43 gives a
            // VersionInfo.
            if (d != null && d.optInt("version_code") > app.getVersionCode()) {
                info = new VersionInfo();
                info.version = d.optString("version");
                info.versionCode = d.optInt("version_code");
                info.description = d.optString("description");
                info.url = d.optString("url");
            }
            // Stores an empty name when nothing newer is offered, which clears an earlier result;
            // hasNewVersion treats empty as no update.
            prefs.edit().putString("newVersionName", info == null ? "" : info.version).apply();
            return info;
        }
    }

    public String getNewVersionName() {
        return prefs.getString("newVersionName", "");
    }

    public boolean hasNewVersion() {
        return !TextUtils.isEmpty(getNewVersionName());
    }
}
