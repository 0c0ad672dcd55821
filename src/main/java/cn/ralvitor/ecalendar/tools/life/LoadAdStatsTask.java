/*
 * Background thread that reports one view of the given ad id through the SDK manager, which is
 * obtained with the app's constant key.
 */
package cn.ralvitor.ecalendar.tools.life;

import cn.fenvilix.sdk.PeacockManager;
import cn.ralvitor.ecalendar.common.AppConstants;

/** Records a view of the ad shown with the post. */
public class LoadAdStatsTask extends Thread {
    private final LifeDetailsActivity activity;
    private final int adId;

    public LoadAdStatsTask(LifeDetailsActivity activity, int adId) {
        this.activity = activity;
        this.adId = adId;
    }

    @Override
    public void run() {
        // Uses the application context rather than the activity, both to get the manager and for
        // the call itself.
        PeacockManager.getInstance(activity.appContext, AppConstants.peacockKey).addAdUGCZhwnl(activity.appContext, adId, 1, "zhwnl_daily", "");
    }
}
