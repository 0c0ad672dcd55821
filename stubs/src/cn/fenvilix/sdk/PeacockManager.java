// Stand-in for the Peacock ad/UGC SDK's PeacockManager (not shipped): it serves no ads (no alarm ad
// view, empty ad JSON) and its counters and UGC thread have nowhere to report, so they do nothing.
package cn.fenvilix.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import org.json.JSONObject;

public class PeacockManager {
    private static PeacockManager instance;

    public static synchronized PeacockManager getInstance(Context context, String appKey) {
        if (instance == null) {
            instance = new PeacockManager();
        }
        return instance;
    }

    public static void setLocalTestMode(boolean testMode) {
    }

    public void setChannel(String channel) {
    }

    public void setApiTestURL(boolean useTestUrl) {
    }

    public void setCommonJSONData(String json) {
    }

    public String getCommonADJSONData(int adType, String extra) {
        return "";
    }

    public View getAlarmADView(Handler handler, ADEventListener listener, String type, long time, boolean showClose) {
        return null;
    }

    public void addAdUGCToDB(Context context, long id, int action) {
    }

    public void addAdUGCToDB(Context context, long id, int action, String callbackData) {
    }

    public void addAdUGCZhwnl(Context context, long id, int action, String position, String callbackData) {
    }

    public void onEvent(Context context, String event, JSONObject data, int count) {
    }

    public void startUGCThread(Context context) {
    }

    public void stopUGCThread() {
    }

    public interface ADEventListener {
    }
}
