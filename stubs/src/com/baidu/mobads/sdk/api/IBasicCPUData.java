// Stand-in for the Baidu mobads content-feed SDK's IBasicCPUData (not served): one feed item; the
// stand-in SDK never delivers any.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {
    String getTitle();

    String getType();

    String getThumbUrl();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getBrandName();

    boolean isNeedDownloadApp();

    void registerViewForInteraction(View view, List<View> creativeViews, List<View> clickViews, CpuNativeStatusCB callback);

    void handleDislikeClick(View view, int position);

    interface CpuNativeStatusCB {
    }
}
