// Stand-in for the Pangle (Bytedance ads) SDK's TTDrawFeedAd (not served).
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
}
