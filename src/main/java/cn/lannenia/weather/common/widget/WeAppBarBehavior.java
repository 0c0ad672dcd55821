/*
 * Changes the app bar behaviour so that a fling of the scrolling child no longer moves the app bar
 * once a new touch arrives. A non-touch nested pre-scroll sets scrolledByTouch. Every intercepted
 * touch event copies it into flingBlocked, and while flingBlocked is set, nested pre-scroll and
 * scroll are not passed to the base behaviour. onStopNestedScroll clears both flags. On
 * ACTION_DOWN the base behaviour's mScroller is read by reflection and, if it is an OverScroller,
 * its animation is aborted.
 */
package cn.lannenia.weather.common.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import cn.ralvitor.logger.Logger;

import java.lang.reflect.Field;

public class WeAppBarBehavior extends AppBarLayout.Behavior {
    private boolean flingBlocked;
    private boolean scrolledByTouch;

    public WeAppBarBehavior() {
    }

    public WeAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        // Only non-touch (fling-driven) nested scrolling sets this flag.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            scrolledByTouch = true;
        }
        if (!flingBlocked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!flingBlocked) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        scrolledByTouch = false;
        // Both flags reset, so the next gesture starts unblocked.
        flingBlocked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // getFieldValue returns null when the lookup fails, so the instanceof check fails
                // and nothing is aborted.
                Object scroller = getFieldValue(this, "mScroller");
                if (scroller instanceof OverScroller) {
                    ((OverScroller) scroller).abortAnimation();
                }
            }
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
        // This runs for every intercepted event, not only ACTION_DOWN.
        flingBlocked = scrolledByTouch;
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    private Object getFieldValue(Object target, String fieldName) {
        Object value = null;
        try {
            // The field is looked up exactly two superclass levels above the runtime class. In a
            // subclass of this behaviour, the lookup lands on a different class. Any exception is
            // swallowed and null is returned.
            Field field = target.getClass().getSuperclass().getSuperclass().getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(target);
        } catch (Exception e) {
        }
        return value;
    }

}
