/*
 * A horizontal LinearLayout that lets a row be dragged sideways to reveal two side panels, which
 * are inflated once and placed one on each side of the view's existing children. At rest the view
 * is scrolled by one view width, so neither panel shows. onInterceptTouchEvent claims a gesture
 * once a horizontal move passes the touch slop, and it stops the list and its parent from
 * scrolling or intercepting. onTouchEvent then moves the content with the finger, queues leveled
 * handler messages as the drag grows, and on release reports a level to the
 * CardActionMoveListener. It then animates back to the scroll position where the drag began, and
 * computeScroll lets the list scroll again when that animation ends. setTheMyListView has to be
 * called for the list and parent locking to take effect.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;

public class MyDragNoticeView extends LinearLayout {
    
    private Context context;
    /**
     * Minimum finger travel in pixels, scaled for the screen density, before a move counts as a
     * drag.
     */
    private int touchSlop;
    protected ViewGroup parentView = null;
    protected MyListView listView = null;
    private int lastX;
    private int lastY;
    /**
     * Set from the measured size in onLayout; used both as the panel size and as the scroll unit,
     * so it stays 0 until the first layout.
     */
    private float viewHeight = 0;
    private float viewWidth = 0;
    /**
     * Scroll offset when the current drag was claimed; release and cancel animate back to it.
     */
    private int scrollStartX = 0;
    /**
     * Set on each down, cleared when the move turns vertical or when a panel is already fully
     * shown.
     */
    private boolean canDrag = false;
    private boolean isDragging = false;
    /**
     * Becomes true on the first release of a drag and is only read through getIsNeedScroll.
     */
    private boolean needScroll = false;
    private boolean isRing = true;
    /**
     * These two flags gate the drag directions: a positive dx needs canSwipeLeft and a negative dx
     * needs canSwipeRight.
     */
    private boolean canSwipeRight = true;
    private boolean canSwipeLeft = true;
    /**
     * True from the start of a settle animation until computeScroll sees it finish.
     */
    private boolean isScrolling = false;
    /**
     * Guards addDragViews so the panels are inflated and added only once.
     */
    private boolean viewsInitialized = false;
    private Scroller scroller;
    private TextView ringStateTextView;
    private CardActionMoveListener cardActionListener;
    /**
     * Receives what=1 messages whose arg1 holds the drag level while a rightward drag is in
     * progress.
     */
    Handler handler = new DragNoticeHandler(this);

    TextView delayTextView;
    String[] delayNames;

    public MyDragNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Animates the scroll to (finalX, finalY) through the Scroller; the movement itself happens
     * frame by frame in computeScroll.
     */
    private void smoothScrollTo(int finalX, int finalY, int duration) {
        if (getChildCount() == 0) {
            setScrollingCacheEnabled(false);
            return;
        }

        int sx = getScrollX();
        int sy = getScrollY();
        int dx = finalX - sx;
        int dy = finalY - sy;
        // When there is nothing to animate, computeScroll would never see isScrolling, so list
        // scrolling is restored here instead.
        if (dx == 0 && dy == 0) {
            enableListScroll();
            return;
        }

        setScrollingCacheEnabled(true);
        isScrolling = true;

        // A non-positive duration is derived from dy and clamped to 200..500 ms; for the usual
        // horizontal return dy is 0, so min(0, 500) = 0 is raised to 200 ms.
        int duration_getted = duration;
        if (duration_getted <= 0) {
            duration_getted = Math.min(Math.abs(dy), 500);
            if (duration_getted < 200)
                duration_getted = 200;
        }
        scroller.startScroll(sx, sy, dx, dy, duration_getted);
        // Triggers a redraw, which calls computeScroll and starts the animation.
        invalidate();
    }

    private void init(Context context) {
        this.context = context;
        ViewConfiguration configuration = ViewConfiguration.get(this.context);
        setOrientation(LinearLayout.HORIZONTAL);
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(getContext());
        Resources resources = this.context.getResources();
        // Names loaded from a string array resource; delayTextView on the left panel is the view
        // meant to show them.
        delayNames = resources.getStringArray(R.array.notice_name_deley);
    }

    /**
     * 启用ListView滚动
     */
    private void enableListScroll() {
        // Ends the settle state and gives scrolling back to the list that onInterceptTouchEvent
        // locked.
        isScrolling = false;
        if (listView != null) {
            listView.setCanScroll(true);
        }
    }

    /**
     * Turns the drawing cache on for each visible child while an animation runs and off when there
     * is nothing to animate.
     */
    private void setScrollingCacheEnabled(boolean enabled) {
        final int size = getChildCount();
        for (int i = 0; i < size; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.setDrawingCacheEnabled(enabled);
            }
        }
    }

    /**
     * Inflates the two panels at the current viewWidth by viewHeight, so it needs a finished
     * layout; onInterceptTouchEvent only calls it when viewWidth > 0.
     */
    public void addDragViews() {
        if (viewsInitialized) {
            return;
        }
        viewsInitialized = true;
        View leftView = LayoutInflater.from(context).inflate(R.layout.drag_view_left, null);
        delayTextView = (TextView) leftView.findViewById(R.id.tv_delay);
        // Index 0 puts the left panel before the existing children, and onLayout places children
        // at i * viewWidth.
        addView(leftView, 0, new ViewGroup.LayoutParams((int) viewWidth, (int) viewHeight));
        
        View rightView = LayoutInflater.from(context).inflate(R.layout.drag_view_right, null);
        ringStateTextView = (TextView) rightView.findViewById(R.id.tv_changeringstate);
        // Appended last, so it lies after the existing children.
        addView(rightView, new ViewGroup.LayoutParams((int) viewWidth, (int) viewHeight));
        
        //初始设置铃声文字
        updateRingText(isRing);
        // Scrolling by one width shows the child at index 1, which keeps the left panel off screen
        // to the left.
        scrollToPoint((int) viewWidth, 0);
    }

    public void scrollToPoint(int x, int y) {
        scrollTo(x, y);
    }

    public void updateRingText(boolean isRing) {
        // The label stays unset until the panels exist; addDragViews applies the current isRing
        // once they do.
        if (ringStateTextView != null) {
            if (isRing)
                ringStateTextView.setText("取消提醒");
            else
                ringStateTextView.setText("开启提醒");
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset advances the animation; scrollTo is skipped when the position has
        // not changed, and invalidate keeps the frames coming until the animation ends.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollToPoint(x, y);
            }
            invalidate();
        } else if (isScrolling) {
            enableListScroll();
        }
    }

    public boolean getIsCanScroll() {
        // True only while a drag that has not turned vertical is in progress.
        return isDragging && canDrag;
    }

    public boolean getIsNeedScroll() {
        return needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Moves are ignored while a settle animation is still running; a down still resets state.
        if (!scroller.isFinished() && ev.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Deltas are measured from the down point, because lastX and lastY are only moved once a
        // drag is claimed.
        boolean isIntercept = false;
        int action = ev.getAction();
        int tmpX = (int) ev.getX();
        int tmpY = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (canDrag) {
                    int tmpDx = tmpX - lastX;
                    int tmpDy = tmpY - lastY;
                    boolean isMovedX = false;
                    boolean isMovedY = false;
                    // With a slop of 16: dx 20 and dy 10 counts as horizontal; dx 10 and dy 20
                    // cancels the drag; dx 20 and dy 20 matches no case and waits for the next
                    // move; dx 40 and dy 40 is diagonal and counts in both axes.
                    if (Math.abs(tmpDx) > touchSlop && Math.abs(tmpDy) < touchSlop) {
                        isMovedX = true;
                    } else if (Math.abs(tmpDy) > touchSlop && Math.abs(tmpDx) < touchSlop) {
                        isMovedY = true;
                        // A vertical gesture gives up the drag for the rest of the touch, so the
                        // list keeps it.
                        canDrag = false;
                        break;
                    } else if (Math.abs(tmpDx) > (touchSlop * 2) && Math.abs(tmpDy) > (touchSlop * 2)) {
                        isMovedX = true;
                        isMovedY = true;
                    }
                    boolean isCanScroll = false;
                    if ((isMovedX || isMovedY)) {
                        // dx cannot be 0 here, because both accepted cases need |dx| above the
                        // slop.
                        isCanScroll = (tmpDx > 0 && canSwipeLeft) || (tmpDx < 0 && canSwipeRight);
                    }
                    if (isCanScroll) {
                        // The panels are created lazily on the first accepted drag, once layout
                        // has given a width.
                        if (!viewsInitialized && viewWidth > 0) {
                            addDragViews();
                        }
                        // Moves the origin to the claim point, so onTouchEvent measures the drag
                        // from here and not from the down point.
                        lastX = tmpX;
                        lastY = tmpY;
                        scrollStartX = getScrollX();
                        isDragging = true;
                        // Locks list scrolling and asks the list and its parent not to steal the
                        // rest of the gesture; ACTION_UP releases the intercept requests.
                        if (listView != null) {
                            listView.setCanScroll(false);
                            listView.requestDisallowInterceptTouchEvent(true);
                        }
                        if (parentView != null) {
                            parentView.requestDisallowInterceptTouchEvent(true);
                        }
                        isIntercept = true;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                canDrag = true;
                isDragging = false;
                lastX = tmpX;
                lastY = tmpY;
                int scrollX = getScrollX();
                if (viewsInitialized) {
                    // At scrollX 0 the first child (the left panel) is fully shown, and at 2 *
                    // viewWidth the third child is, so no new drag starts from either edge.
                    if (scrollX == 0 || scrollX == 2.0f * viewWidth) {
                        canDrag = false;
                    }
                }
                break;
        }
        return isIntercept;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        // Each visible child gets the full size of this view and is placed side by side at i *
        // viewWidth; a GONE child still takes up its index slot.
        viewHeight = this.getMeasuredHeight();
        viewWidth = this.getMeasuredWidth();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childLeft = (int) viewWidth * i;
                child.layout(childLeft, 0, childLeft + (int) viewWidth, (int) viewHeight);
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children are measured with this view's own specs, so each one can be as wide as the
            // view.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float tmpX = ev.getX();
        int tmpDx;
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    needScroll = true;
                    // Measured from the point where the drag was claimed.
                    tmpDx = (int) (tmpX - lastX);
                    if (tmpDx > 0) {
                        Message message = new Message();
                        message.what = 3;
                        if (!canSwipeLeft) {
                            // This direction is disabled, so no callback is sent.
                        } else if (Math.abs(tmpDx) > (viewWidth / 2)) {
                            if (cardActionListener != null) {
                                cardActionListener.onMoveRight(3);
                            }
                        } else if (Math.abs(tmpDx) > (viewWidth * 3 / 8)) {
                            if (cardActionListener != null) {
                                cardActionListener.onMoveRight(2);
                            }
                        } else if (Math.abs(tmpDx) > (viewWidth * 1 / 4)) {
                            if (cardActionListener != null) {
                                cardActionListener.onMoveRight(1);
                            }
                        } else if (Math.abs(tmpDx) > (viewWidth * 1 / 8)) {
                            if (cardActionListener != null) {
                                cardActionListener.onMoveRight(0);
                            }
                        }
                    } else {
                        // A release with dx of 0 or less, including no net movement, takes this
                        // branch and reports the inverse of isRing.
                        if (canSwipeRight) {
                            if (cardActionListener != null) {
                                cardActionListener.onMoveLeft(!isRing);
                            }
                        }
                    }
                    // The reset runnable fires after 200 ms, the same as the shortest settle time
                    // smoothScrollTo computes.
                    handler.postDelayed(new DragNoticeResetRunnable(this), 200);
                    // A duration of 0 makes smoothScrollTo derive the duration itself.
                    smoothScrollTo(scrollStartX, 0, 0);
                    isDragging = false;
                    if (parentView != null) {
                        parentView.requestDisallowInterceptTouchEvent(false);
                    }
                    if (listView != null) {
                        listView.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    tmpDx = (int) (tmpX - lastX);
                    // Subtracting dx makes the content follow the finger: a rightward move lowers
                    // scrollX toward the left panel.
                    int targetX = scrollStartX - tmpDx;
                    if (tmpDx > 0) {
                        if (!canSwipeLeft) {
                            // With this direction disabled the view is held at its resting offset.
                            scrollToPoint((int) viewWidth, 0);
                        } else {
                            // Following stops at 2/3 of the width, so the left panel is never
                            // dragged fully into view.
                            if (Math.abs(tmpDx) < (viewWidth * 2 / 3))
                                scrollToPoint(targetX, 0);
                            Message message = new Message();
                            message.what = 1;
                            // These move levels sit one step higher than the release levels: with
                            // a width of 800, dx 450 sends arg1 2 here but reports 3 on release.
                            // Each move above 1/4 of the width queues another message 50 ms later.
                            if (Math.abs(tmpDx) > (viewWidth * 5 / 8)) {
                                message.arg1 = 3;
                                handler.sendMessageDelayed(message, 50);
                            } else if (Math.abs(tmpDx) > (viewWidth * 1 / 2)) {
                                message.arg1 = 2;
                                handler.sendMessageDelayed(message, 50);
                            } else if (Math.abs(tmpDx) > (viewWidth * 3 / 8)) {
                                message.arg1 = 1;
                                handler.sendMessageDelayed(message, 50);
                            } else if (Math.abs(tmpDx) > (viewWidth * 1 / 4)) {
                                message.arg1 = 0;
                                handler.sendMessageDelayed(message, 50);
                            }
                        }
                    } else {
                        if (canSwipeRight) {
                            // A leftward drag follows the finger only up to 1/3 of the width, and
                            // past that the view stays where it was.
                            if (Math.abs(tmpDx) < (viewWidth * 1 / 3)) {
                                scrollToPoint(targetX, 0);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles back without calling the listener.
                smoothScrollTo(scrollStartX, 0, 0);
                isDragging = false;
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setCardActionMoveListener(CardActionMoveListener listener) {
        cardActionListener = listener;
    }

    public void setIsRing(boolean isRing) {
        // Also refreshes the panel label so it matches the new state.
        this.isRing = isRing;
        updateRingText(isRing);
    }

    public void setTheMyListView(MyListView aListView) {
        listView = aListView;
        // The list must be non-null and already attached, since its parent is read at once and
        // cast to ViewGroup.
        parentView = (ViewGroup) listView.getParent();
    }
}
