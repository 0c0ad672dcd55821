package cn.ralvitor.ecalendar.tools.facebook;

import android.content.Context;
import android.os.Handler;

/**
 * Stands in for the Facebook session and its friends list (graph API), which can't be reached:
 * there is no Facebook session, so no friends are reported (message 2 with an empty list).
 */
public class FaceBookManager {
    private static FaceBookManager instance;

    public static synchronized FaceBookManager getInstance(Context context) {
        if (instance == null) instance = new FaceBookManager();
        return instance;
    }

    public void fetchFriends(Handler handler) {
        handler.sendEmptyMessage(2);
    }
}
