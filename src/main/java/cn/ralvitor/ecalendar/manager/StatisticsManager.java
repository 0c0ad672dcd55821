/*
 * Records one display of a page's ad slot through the ad SDK manager passed in, using AdManager to
 * look up the slot's ad.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import org.json.JSONObject;

import cn.fenvilix.sdk.PeacockManager;

/** 页面广告位的展示上报 */
public class StatisticsManager {
    private final Context context;

    private StatisticsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StatisticsManager getInstance(Context context) {
        // Each call builds a new instance; nothing is cached.
        return new StatisticsManager(context);
    }

    /** 位置 slot 有广告时记一次展示 (action 0) */
    public void report(PeacockManager peacock, int slot) {
        JSONObject ad = AdManager.getInstance(context).initAd(peacock, slot);
        if (ad != null) peacock.addAdUGCToDB(context, ad.optLong("id"), 0);
    }
}
