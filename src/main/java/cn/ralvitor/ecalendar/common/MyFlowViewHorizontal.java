/*
 * Holds three pages stacked in one FrameLayout and shows only the current one. A horizontal fling,
 * or a call to showNext or showPrevious, rotates the three references and then tells the listener
 * the direction. The page that left one side is reused on the other side.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Three pages (previous, current, next) swiped sideways; the pages rotate after each swipe. */
public class MyFlowViewHorizontal extends FrameLayout {

    public interface FlowViewListener {
        /** direction: -1 moved to the previous page, 1 to the next one */
        void onFlowChanged(int direction);
    }

    private View preView, nowView, nextView;
    private FlowViewListener listener;
    private final GestureDetector detector;

    public MyFlowViewHorizontal(Context context) {
        this(context, null);
    }

    public MyFlowViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets this view receive the rest of the gesture, which
                // the fling needs.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // A fling without its start event, or one that is more vertical than horizontal,
                // is left to other views.
                if (e1 == null || Math.abs(vx) < Math.abs(vy)) return false;
                if (vx < 0) showNext(); else showPrevious();
                return true;
            }
        });
    }

    public void setViews(View pre, View now, View next) {
        removeAllViews();
        preView = pre;
        nowView = now;
        nextView = next;
        addView(pre);
        addView(next);
        // The current page is added last, so it is drawn on top.
        addView(now);
        show();
    }

    private void show() {
        preView.setVisibility(INVISIBLE);
        nextView.setVisibility(INVISIBLE);
        nowView.setVisibility(VISIBLE);
    }

    public boolean hasViews() {
        return nowView != null;
    }

    public View getNowSelectView() { return nowView; }
    public View getPreView() { return preView; }
    public View getNextView() { return nextView; }

    public void setMyFlowViewHorizontalListener(FlowViewListener l) { listener = l; }

    /** Pages switch at once; there is no scroll animation to turn on. */
    public void setIsUseAnimationWhenScroll(boolean use) { }

    public void showNext() {
        View v = preView;
        preView = nowView;
        nowView = nextView;
        // Example: pages A, B, C become B, C, A, so the old previous page is now the next one.
        nextView = v;
        show();
        if (listener != null) listener.onFlowChanged(1);
    }

    public void showPrevious() {
        View v = nextView;
        nextView = nowView;
        nowView = preView;
        preView = v;
        show();
        if (listener != null) listener.onFlowChanged(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        // The detector sees every event, but returning false lets the children still handle their
        // own touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Before setViews there are no pages, so no gesture is taken.
        return hasViews() && detector.onTouchEvent(ev);
    }
}
