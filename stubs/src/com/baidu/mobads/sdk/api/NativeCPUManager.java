// Stand-in for the Baidu mobads content-feed SDK's NativeCPUManager (not served): a page request is
// answered, on the main thread, through the listener's onAdError, since the stand-in SDK has no content.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class NativeCPUManager {
    private final CPUAdListener listener;

    public NativeCPUManager(Context context, CPUAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(int pageIndex, int channelId, boolean isShowAd) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdError("无内容", 0));
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String msg, int errorCode);
    }
}
