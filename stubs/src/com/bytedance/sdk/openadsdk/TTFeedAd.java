// Stand-in for the Pangle (Bytedance ads) SDK's TTFeedAd (not served).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTFeedAd extends TTNativeAd {
    View getAdView();
}
