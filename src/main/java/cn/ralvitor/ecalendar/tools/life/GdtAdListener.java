package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

/** Told by GdtAd whether it has an ad to show. */
public interface GdtAdListener {
    void onAdLoaded(View adView);

    void onNoAd();
}
