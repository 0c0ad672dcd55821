/*
 * A horizontal scroller that reports its scroll position to a bound Today24HourView on every draw
 * and decides, move by move, whether its parent may take over a touch gesture. On ACTION_DOWN it
 * records the start point and blocks parent interception. On later moves it hands the gesture back
 * when the movement is mostly vertical, or when it is already at an edge and the finger pulls away
 * from the content. bindViews should be called before drawing for the position sync to run.
 * setDelaWidth shifts where the right edge is detected.
 */
package cn.lannenia.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.lannenia.weather.module.weather.component.widget.Today24HourView;
import cn.lannenia.wlweather.utils.DensityUtils;

/**
 * 自定义横向ScrollView，处理与父容器的滑动冲突，并把滚动位置同步给24小时视图
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    /**
     * Its width plus 20dp becomes the padding used for the maximum scroll; while null, a fixed
     * 80dp is used instead.
     */
    private LinearLayout contentView;
    /**
     * Set only on ACTION_DOWN in onInterceptTouchEvent; onTouchEvent measures its deltas from this
     * same point.
     */
    private float downX, downY;
    //1: 手指向左滑, 2: 手指向右滑, 0: 未滑动
    private int scrollDirection = 0;
    private String pendingText = "";
    private String cachedText = "";
    /**
     * Added to the child's measured width in the right-edge test; at 0 the edge is reached when
     * scrollX plus this view's width equals the child width.
     */
    private int delaWidth;
    /**
     * Movement below this many pixels on an axis counts as no movement on that axis.
     */
    private final int touchSlop;

    private Today24HourView todayView;

    public CustomHorizontalScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Until this is called, todayView is null and onDraw skips the position sync.
     */
    public void bindViews(Today24HourView todayView, LinearLayout contentView) {
        this.todayView = todayView;
        this.contentView = contentView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (todayView != null) {
            final int scrollX = computeHorizontalScrollOffset();
            int padding = DensityUtils.dp2px(getContext(), 80);
            if (contentView != null) {
                padding = contentView.getWidth() + DensityUtils.dp2px(getContext(), 20);
            }
            // The visible width is the screen width minus the padding. Example: a range of 2000, a
            // screen of 1080 and a padding of 300 give 2000 - 780 = 1220.
            int maxScrollX = computeHorizontalScrollRange() - (DensityUtils.getInstance().getScreenWidth() - padding);
            todayView.setScroll(scrollX, maxScrollX);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) { //记录按下位置，并禁止父容器拦截
            downX = ev.getX();
            downY = ev.getY();
            // Blocking the parent at the start keeps the gesture here until a later move shows it
            // is vertical.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) { //根据滑动方向决定是否交给父容器
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            // Both deltas must pass the slop and the vertical one must be larger; for example, dx
            // 12 and dy 30 with a slop of 8 releases the parent.
            if (dy > dx && dy > touchSlop && dx > touchSlop) { //判定为上下滑动
                getParent().requestDisallowInterceptTouchEvent(false);
                return super.onInterceptTouchEvent(ev);
            }
            // This catches a nearly pure vertical move where dx stays under the slop, which the
            // test above rejects.
            if (dy > touchSlop && dx < touchSlop) { //判断为纵向滑动
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            boolean isChildParent = true;
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);

            //滑动到左侧边界
            int scrollX = getScrollX();
            int innerMeasuredWidth = getChildAt(0).getMeasuredWidth();
            int outterMeasuredWidth = getWidth();
            // At the left edge, a horizontal move to the right cannot scroll any further here, so
            // the parent is allowed to intercept.
            if (scrollX == 0) {
                //判定为横向滑动
                if ((dx > dy && dy > touchSlop && dx > touchSlop) //判定为左右滑动
                        || (dx > touchSlop && dy < touchSlop)) { //判断为左右滑动
                    if ((ev.getX() - downX) > 0) { //手指从左向右滑时，允许父容器拦截事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                        isChildParent = false;
                    }
                }
            }

            //滑动到右侧边界
            if (scrollX + outterMeasuredWidth == innerMeasuredWidth + delaWidth) {
                //判定为横向滑动
                if ((dx > dy && dy > touchSlop && dx > touchSlop) //判定为左右滑动
                        || (dx > touchSlop && dy < touchSlop)) { //判断为左右滑动
                    if ((ev.getX() - downX) < 0) { //手指从右向左滑时，允许父容器拦截事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                        isChildParent = false;
                    }
                }
            }

            // Direction is recorded only when no edge handoff happened and, if todayView is bound,
            // the move is not vertical. Example: a move 30px right and 5px down with a slop of 8
            // sets 2.
            boolean updateDirection = isChildParent;
            if (todayView != null) {
                if (dy > dx && dy > touchSlop && dx > touchSlop) { //判定为上下滑动
                    getParent().requestDisallowInterceptTouchEvent(false);
                    updateDirection = false;
                } else if (dy > touchSlop && dx < touchSlop) { //判断为纵向滑动
                    getParent().requestDisallowInterceptTouchEvent(false);
                    updateDirection = false;
                }
            }
            if (updateDirection) {
                if ((ev.getX() - downX) > 0) {
                    scrollDirection = 2;
                } else if ((ev.getX() - downX) < 0) {
                    scrollDirection = 1;
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            scrollDirection = 0;
        }
        return super.onTouchEvent(ev);
    }

    public void setDelaWidth(int delaWidth) {
        this.delaWidth = delaWidth;
    }
}
