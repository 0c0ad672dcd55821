/*
 * Listens to the outer pager that switches between the day, week and month views. It moves the
 * page indicator and clears the fragment's pagerScrolling flag when a swipe settles.
 */
package cn.ralvitor.ecalendar;

import android.support.v4.view.ViewPager;

/**
 * Switching between the day, week and month pages: the new page shows the selected date.
 */
class FragmentPageChangeListener implements ViewPager.OnPageChangeListener {
    private final ECalendarFragment fragment;

    FragmentPageChangeListener(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // position % 3 picks one of three indicator slots. For example, position 4 selects slot 1.
        fragment.setPageIndicator(position % 3);
        fragment.refreshPages(2);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            fragment.pagerScrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
