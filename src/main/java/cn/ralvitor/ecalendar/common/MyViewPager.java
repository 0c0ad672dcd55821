/*
 * A ViewPager that takes a drag only once it has classified the gesture as horizontal, leaving
 * vertical drags to its children. handleDown records the touch origin and resets the state.
 * handleMove sets the direction once per gesture from the total offset since touch-down. Both
 * onInterceptTouchEvent and onTouchEvent consult that state. On the first page, the drag can also
 * be left to a registered horizontal scroll view, depending on that view's position.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyViewPager extends ViewPager {
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_VERTICAL = 1;
    private static final int STATE_HORIZONTAL = 2;
    private static final int STATE_HOR_INTERCEPT = 3;
    private int mTouchSlop;
    private float mLastMotionX, mLastMotionY;
    private int scrollState = STATE_DEFAULT;
    private boolean canScroll = true;
    private MyHorizontalScrollView horizontalScrollView;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Subtracting 5 px from the system touch slop makes the direction decision happen after a
        // shorter drag.
        mTouchSlop -= 5;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(ev);
                if (scrollState == STATE_HORIZONTAL) {
                    if (!canScroll) {
                        scrollState = STATE_VERTICAL;
                        // When paging is disabled, the gesture is marked vertical, so later moves
                        // in the same gesture are not intercepted either.
                        return false;
                    } else {
                        return true;
                    }
                }
                // Moves that are undecided, vertical or handed to the inner scroll view are never
                // intercepted.
                return false;
            default:
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(ev);
                if (scrollState == STATE_HORIZONTAL) {
                    if (!canScroll) {
                        scrollState = STATE_VERTICAL;
                        return false;
                    } else {
                        return super.onTouchEvent(ev);
                    }
                }
                // Moves not classified as horizontal are not passed to ViewPager, so the pager
                // does not follow them.
                return false;
            default:
        }
        return super.onTouchEvent(ev);
    }

    private void handleDown(MotionEvent ev) {
        mLastMotionX = ev.getX();
        mLastMotionY = ev.getY();
        scrollState = STATE_DEFAULT;
    }

    private void handleMove(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        // The direction is decided only once per gesture. Later moves keep it until the next
        // ACTION_DOWN.
        if (scrollState == STATE_DEFAULT) {
            final int xDiff = (int) (x - mLastMotionX);
            final int absxDiff = Math.abs(xDiff);
            final int yDiff = (int) Math.abs(y - mLastMotionY);
            // A drag counts as horizontal only if it passes the slop on x while staying under it
            // on y. A diagonal drag that passes both leaves the state undecided.
            if (absxDiff > mTouchSlop && yDiff < mTouchSlop) {
                scrollState = STATE_HORIZONTAL;
                if (horizontalScrollView != null && getCurrentItem() == 0) {
                    // On page 0, dragging right while the inner view is at position 1, or left
                    // while it is at 0, hands the gesture to that view instead of the pager.
                    if ((xDiff > 0 && horizontalScrollView.getCurrentPosition() == 1) || (xDiff < 0 && horizontalScrollView.getCurrentPosition() == 0)) {
                        scrollState = STATE_HOR_INTERCEPT;
                    }
                }
            } else if (absxDiff < mTouchSlop && yDiff > mTouchSlop) {
                scrollState = STATE_VERTICAL;
            } else {
                scrollState = STATE_DEFAULT;
            }
        }
    }

    public void setIsCanScroll(boolean isCanScroll) {
        canScroll = isCanScroll;
    }

    public void setMyHorizontalScrollView(MyHorizontalScrollView myHorizontalScrollView) {
        horizontalScrollView = myHorizontalScrollView;
    }
}
