package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CacheDbManager;

/** Shows the post's ad when there is one (and notes when it was shown); hides the slot otherwise. */
public class DetailAdListener implements GdtAdListener {
    private final LifeDetailsActivity activity;

    public DetailAdListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(View adView) {
        activity.gdtLayout.setVisibility(View.VISIBLE);
        CacheDbManager.getInstance(activity).putCache("TieziDetailAd_" + activity.tid, "", System.currentTimeMillis());
    }

    @Override
    public void onNoAd() {
        activity.gdtLayout.setVisibility(View.GONE);
    }
}
