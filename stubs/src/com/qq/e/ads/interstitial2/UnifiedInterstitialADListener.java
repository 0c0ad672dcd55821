// Stand-in for the GDT (Tencent ads) SDK's UnifiedInterstitialADListener (not served).
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADClicked();

    void onADClosed();
}
