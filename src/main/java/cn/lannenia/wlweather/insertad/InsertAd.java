package cn.lannenia.wlweather.insertad;

import android.app.Activity;

/**
 * A loaded interstitial, shown when the screen is ready for it.
 */
public interface InsertAd {
    void show(Activity activity);
}
