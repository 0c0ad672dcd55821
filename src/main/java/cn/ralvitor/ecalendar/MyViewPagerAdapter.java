/*
 * Gives ECalendarFragment's pager a long run of positions that cycle through only three real
 * views, so one view object moves from position to position as the user swipes. viewPositions
 * records which position currently holds each view, and destroyItem uses it to leave alone a view
 * that instantiateItem has already reused elsewhere.
 */
package cn.ralvitor.ecalendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of ECalendarFragment's pager: position % 3 gives the day, week or month page.
 */
class MyViewPagerAdapter extends PagerAdapter {
    private final ECalendarFragment fragment;
    /** Position each page view was last put at, so a view moved to a new position stays. */
    private final int[] viewPositions = {-1, -1, -1};

    MyViewPagerAdapter(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    private View pageView(int position) {
        switch (position % 3) {
            case 0:
                return fragment.dayView.getView();
            case 1:
                return fragment.weekView.getView();
            default:
                return fragment.monthView.getView();
        }
    }

    @Override
    public int getCount() {
        return 900;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageView(position);
        // The view may still sit in the container under its old position, and addView throws for a
        // child that already has a parent, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        viewPositions[position % 3] = position;
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Example: the month view is put at 5 and then at 8; destroying 5 finds 8 recorded and
        // keeps the view.
        if (viewPositions[position % 3] == position) {
            container.removeView((View) object);
        }
    }
}
