// Stand-in for the Getui push SDK's PushManager (not served): push registers nothing, so no client id and no message ever arrive.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        return 0;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
