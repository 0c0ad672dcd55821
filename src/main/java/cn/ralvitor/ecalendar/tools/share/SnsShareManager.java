package cn.ralvitor.ecalendar.tools.share;

import android.content.Context;

/**
 * Stands in for the Sina / Tencent weibo posting of delayed shares: the weibo SDKs can't be had,
 * so nothing is posted.
 */
public class SnsShareManager {
    private static SnsShareManager instance;

    public static synchronized SnsShareManager getInstance(Context context) {
        if (instance == null) instance = new SnsShareManager();
        return instance;
    }

    public void sendShare(String content, String platform, String imagePath, boolean delayed, String sourceId) {
    }
}
