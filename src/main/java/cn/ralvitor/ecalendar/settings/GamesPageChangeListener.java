/*
 * Keeps the game centre's tabs in step with the pager: each newly selected page calls selectTab
 * with that page's index.
 */
package cn.ralvitor.ecalendar.settings;

import android.support.v4.view.ViewPager;

class GamesPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final AppsAndGameActivity activity;

    GamesPageChangeListener(AppsAndGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }
}
