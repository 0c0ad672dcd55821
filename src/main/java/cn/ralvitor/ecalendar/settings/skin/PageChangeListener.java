/*
 * Keeps DiySkinActivity's type field equal to the selected pager page and calls selectTab with the
 * same position.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final DiySkinActivity activity;

    PageChangeListener(DiySkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.type = position;
        activity.selectTab(position);
    }
}
