/*
 * On each page switch, tells the activity to highlight that page's tab, then refresh the pages
 * beside it, then update gesture handling.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.support.v4.view.ViewPager;

class AstroPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final AstroActivity activity;

    AstroPageChangeListener(AstroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.highlightTab(position);
        activity.refreshAdjacentPages();
        activity.updateGestureForPage();
    }
}
