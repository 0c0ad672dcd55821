package cn.ralvitor.ecalendar.tools.imagescroll;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/** A pager of zoomable pictures: a touch the pager cannot follow (lost pointer) is ignored. */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
