/*
 * Wraps ViewPager with a touch switch and a pixel-offset scroll callback.
 */
package cn.lannenia.weather.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, and that reports the scroll offset of each page.
 */
public class WeViewPager extends ViewPager {

    /**
     * True by default; false blocks only touch, so setCurrentItem still changes pages.
     */
    private boolean canScroll = true;
    private OnViewPagerScrollListener scrollListener;

    public interface OnViewPagerScrollListener {
        void onScrolled(int position, int offset);
    }

    public WeViewPager(Context context) {
        super(context);
    }

    public WeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnViewPagerScrollListener(OnViewPagerScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        // ViewPager requires subclasses to call super here and throws otherwise; super also
        // notifies its own page listeners.
        super.onPageScrolled(position, offset, offsetPixels);
        if (scrollListener != null) {
            // Only the pixel offset is passed on; the fraction is dropped.
            scrollListener.onScrolled(position, offsetPixels);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, the pager neither intercepts nor consumes touches, so child views
        // still receive them.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
