package cn.ralvitor.ecalendar.tools.share;

import android.content.Context;

/**
 * Stands in for the Sina / Tencent weibo posting of delayed shares: the weibo SDKs can't be had,
 * so nothing is posted and the listener hears that the share was not sent.
 */
public class SnsShareManager {
    private static SnsShareManager instance;
    private Listener listener;

    public interface Listener {
        void onResult(boolean sent);
    }

    public static synchronized SnsShareManager getInstance(Context context) {
        if (instance == null) instance = new SnsShareManager();
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void sendShare(String content, String platform, String imagePath, boolean delayed, String sourceId) {
        if (listener != null) listener.onResult(false);
    }
}
