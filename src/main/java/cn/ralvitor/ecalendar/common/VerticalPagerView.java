/*
 * Stacks a child tagged "month" above a child tagged "day" and scrolls the whole layout vertically
 * between two screens: screen 0 at scroll offset 0 and screen 1 at maxScrollY. onMeasure and
 * onLayout first call updateHeights, then size and place both children from the cached heights. A
 * gesture flows from handleTouchDown through checkDragIntercept, which decides once whether it is
 * a vertical drag to take over. onTouchEvent then follows the finger and, on release,
 * smoothScrollToScreen starts the Scroller. computeScroll drives the Scroller frame by frame and
 * ends in onScrollFinished, which notifies the listeners.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;

import cn.ralvitor.ecalendar.MonthView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class VerticalPagerView extends RelativeLayout {
    // 视图宽度
    // 视图高度
    private int viewWidth;
    private int viewHeight;
    // 用于模拟滚动
    private Scroller scroller;

    // 月历当前高度
    private int monthHeight;
    // 月历最大滚动距离
    private int maxScrollY;

    /**
     * Set to 86dp in the constructor; at screen 1 this many pixels of the month area stay visible,
     * because the scroll stops at monthHeight minus this value.
     */
    private int dayViewHeight = 0;

    /**
     * Both are reset on every touch down by updateFlipFlags; checkDragIntercept consults canDragUp
     * when the finger has moved down and canDragDown when it has moved up.
     */
    private boolean canDragDown;
    private boolean canDragUp;

    /**
     * listener
     */
    private PageChangeListener pageChangeListener;

    /**
     * Called from onScrollFinished each time a Scroller settle ends.
     */
    private ScrollStatusListener scrollStatusListener;

    // 当前屏幕
    private int currentScreen;

    private float scaleFactor = 1.0f;
    /**
     * view 状态
     */
    private int viewMode = 0;

    /**
     * 滑动相关
     */
    // 动作的起点 (x,y)
    private float downX;
    /**
     * Overwritten again when a drag is taken over, so finger travel is measured from the moment of
     * interception rather than from the original touch down.
     */
    private float downY;

    /**
     * Scroll offset captured when a drag is taken over; each move subtracts the finger travel from
     * it.
     */
    private int startScrollY = 0;
    // 是否移动了视图
    private boolean isScrolling = false;
    /**
     * Set once the gesture passes the slop in either direction, so checkDragIntercept makes its
     * decision only once per gesture.
     */
    private boolean isDragged = false;
    /**
     * True only when this view has taken over the gesture; move and up events scroll the layout
     * only while it is set.
     */
    private boolean isMonthDragging = false;
    // 手指在屏幕上移动的最小距离，忽略掉小于这个距离的移动
    private int touchSlop;

    /**
     * Holds the height mode of the first measure pass; every later child spec reuses this mode
     * even if the parent passes a different one.
     */
    private int measureMode = 0;

    /**
     * Month height used when viewMode is not 1.
     */
    private int expandedHeight;

    /**
     * In viewMode 1 the month area takes the full height minus this 50dp strip.
     */
    private int collapsedHeight;

    private MonthView monthView = null;
    private WeekView weekView = null;
    private View dayView = null;
    private Context context;
    private SettingsManager settings;

    public boolean isFirstScreen() {
        return getCurScreen() == 0;
    }

    /**
     * onPageScrollStart fires when a drag is taken over or a programmatic scroll begins;
     * onPageScrollEnd fires before the animation and only when the screen changes; onPageSelected
     * fires after the Scroller has finished.
     */
    public interface PageChangeListener {

        void onPageScrollStart(int index);

        void onPageScrollEnd(int index);

        void onPageSelected(int index);
    }

    /**
     * 设置监听
     */
    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public interface ScrollStatusListener {

        void onScrollStatusChanged();
    }

    /**
     * 设置监听
     */
    public void setOnScrollStatusChange(ScrollStatusListener listener) {
        this.scrollStatusListener = listener;
    }

    public VerticalPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        scroller = new Scroller(context, new DecelerateInterpolator());
        currentScreen = 0;

        // Fixed at 10 pixels, whatever the screen density.
        touchSlop = 10;
        dayViewHeight = CalendarUtils.dpToPx(context, 86);

        collapsedHeight = CalendarUtils.dpToPx(context, 50);
        settings = SettingsManager.getInstance(VerticalPagerView.this.context);
        expandedHeight = CalendarUtils.dpToPx(VerticalPagerView.this.context,
                335);

        // Read only here, so updateHeights keeps using the mode that was set when the view was
        // built.
        viewMode = settings.getViewMode();
    }

    /**
     * Called from both onInterceptTouchEvent and onTouchEvent, because a down event can reach
     * either one; it clears the per-gesture flags so no earlier gesture's decision carries over.
     */
    private void handleTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();

        updateFlipFlags(event.getY());

        isDragged = false;
        isMonthDragging = false;
    }

    /**
     * 更新月历view和boby的高度
     */
    private void updateHeights() {
        int curH = getMeasuredHeight();
        // The cached size is refreshed only when a value is still zero or the measured size has
        // changed.
        if (viewHeight == 0 || viewWidth == 0 || viewHeight != curH || viewWidth != getMeasuredWidth()) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
        }

        // Example at density 3: in viewMode 1 with a 1800px view, monthHeight = 1800 - 150 = 1650
        // and maxScrollY = 1650 - 258 = 1392; in any other mode monthHeight = 1005 and maxScrollY
        // = 747.
        if (viewMode != 1) {
            monthHeight = expandedHeight;
        } else {
            monthHeight = viewHeight - collapsedHeight;
        }
        maxScrollY = monthHeight - dayViewHeight;
    }

    /**
     * 获取系统状态栏的高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform's internal status bar dimension by reflection; if any step throws,
        // the trace is printed and 0 is returned.
        int height = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            height = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * 开启或关闭可见子视图的绘制缓存
     */
    private void setScrollingCacheEnabled(boolean enabled) {
        // Turned on when a drag is taken over and when a settle starts, and turned off in
        // onScrollFinished; children marked GONE are skipped.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                view.setDrawingCacheEnabled(enabled);
            }
        }
    }

    /**
     * 滑动中监听
     */
    public boolean checkDragIntercept(MotionEvent event) {
        boolean isIntercept = false;
        float x = event.getX();
        float y = event.getY();

        if (!isDragged) {
            final int xDiff = (int) Math.abs(downX - x);
            final int yDiff = (int) Math.abs(downY - y);

            // Besides vertical travel, a horizontal move also counts on screen 0 when the touch
            // started below maxScrollY. Example: downY 500 and y 480 give yDiff 20 > 10 and deltaY
            // 20 > 0, so canDragDown decides. A purely horizontal move gives deltaY 0 and no
            // interception.
            if (yDiff > touchSlop || (xDiff > touchSlop && currentScreen == 0 && downY > maxScrollY)) {
                int deltaY = (int) (downY - y);

                if (deltaY < 0) {
                    isIntercept = canDragUp;
                } else if (deltaY > 0) {
                    isIntercept = canDragDown;
                }

                // Re-anchoring here keeps the layout from jumping by the slop distance on the
                // first scroll step.
                if (isIntercept) {
                    downX = event.getX();
                    downY = event.getY();
                    startScrollY = getNowScrollY();
                    setScrollingCacheEnabled(true);

                    isMonthDragging = true;
                    // 手势开始滚动的监听
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrollStart(getCurScreen());
                    }
                }
                isDragged = true;
            } else if (xDiff > touchSlop) {
                isDragged = true;
            }
        }

        return isIntercept;
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame applies its offset and asks for another frame;
        // once it stops, isScrolling ensures onScrollFinished runs only once per settle.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            scrollToOffset(x, y);

            postInvalidate();
        } else if (isScrolling) {
            onScrollFinished();
        }
    }

    /**
     * 获取当前的screen
     */
    public int getCurScreen() {
        return currentScreen;
    }

    /**
     * 获取当前滚动的高度
     */
    public int getNowScrollY() {
        return getScrollY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scroller.isFinished()) {
            // Don't intercept while the scroller is still settling
            return false;
        }

        boolean intercept = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                intercept = checkDragIntercept(event);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }

        return intercept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateHeights();
        try {
            // 月历
            View monthHeadView = findViewWithTag("month");
            if (monthHeadView != null) {
                int buttom = monthHeight;
                monthHeadView.layout(0, 0, viewWidth, buttom);
            }
            // 日视图
            dayView = findViewWithTag("day");
            if (dayView != null) {
                // The day child begins directly under the month area and is viewHeight -
                // dayViewHeight tall, so at scroll maxScrollY its top lands at dayViewHeight on
                // screen and its bottom at exactly viewHeight.
                dayView.layout(0, monthHeight, viewWidth, monthHeight - dayViewHeight + viewHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureMode == 0) {
            measureMode = MeasureSpec.getMode(heightMeasureSpec);
        }
        updateHeights();
        try {
            // 月历
            View monthHeadView = findViewWithTag("month");

            if (monthHeadView != null) {
                int w = widthMeasureSpec;
                int h = MeasureSpec.makeMeasureSpec(monthHeight, measureMode);
                monthHeadView.measure(w, h);
            }
            // 日视图
            dayView = findViewWithTag("day");
            if (dayView != null) {
                int w = widthMeasureSpec;
                // Matches the height onLayout gives the day child.
                int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - dayViewHeight, measureMode);
                dayView.measure(w, h);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the rest of the gesture keeps arriving here even when no child
        // consumed the down event.
        final int action = event.getAction();

        final float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE: {
                checkDragIntercept(event);
                if (isMonthDragging) {
                    // Example: startScrollY 0 and the finger moving up 200px give y - downY = -200
                    // and newScrollY 200, which is then clamped to 0..maxScrollY.
                    int deltaY = (int) (y - downY);
                    int newScrollY = startScrollY - deltaY;

                    if (newScrollY < 0) {
                        newScrollY = 0;
                    } else if (newScrollY > maxScrollY) {
                        newScrollY = maxScrollY;
                    }
                    scrollToOffset(0, newScrollY);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isMonthDragging) {
                    int oldScreen = currentScreen;
                    int deltaY = (int) (y - downY);
                    // 移动超过50像素时切换屏幕
                    if (deltaY > 50) {
                        currentScreen = 0;
                    } else if (deltaY < -50) {
                        currentScreen = 1;
                    }

                    // A move of 50px or less settles back on the screen held before.
                    // fromTouchEvent is true because the scroll start was already reported when
                    // the drag was taken over, and ifPageChange makes onPageScrollEnd fire only
                    // when the screen actually changed.
                    smoothScrollToScreen(currentScreen, true, (oldScreen != currentScreen ? true : false));
                }
                break;
        }

        return true;
    }

    public void setFlipWeekView(WeekView week) {
        this.weekView = week;
    }

    public void setMainMonthView(MonthView month) {
        this.monthView = month;
    }

    /**
     * 显示滚动结束的后续操作
     */
    private void onScrollFinished() {
        // Ends the settle begun in smoothScrollToScreen, releases the drawing caches and reports
        // the final screen.
        isScrolling = false;
        setScrollingCacheEnabled(false);
        // 手势状态改变
        if (scrollStatusListener != null) {
            scrollStatusListener.onScrollStatusChanged();
        }

        // 滚动结束的监听
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(currentScreen);
        }
    }

    /**
     * 滚动到指定的屏幕
     */
    private synchronized void smoothScrollToScreen(int whichScreen, boolean fromTouchEvent, boolean ifPageChange) {
        // A request made while a settle is still running stops that settle and starts a new one.
        if (isScrolling) {
            scroller.forceFinished(true);
        }

        // 手势开始滚动的监听
        if (!fromTouchEvent && pageChangeListener != null) {
            pageChangeListener.onPageScrollStart(getCurScreen());
        }

        int dy = 0;
        // Any value other than 0 or 1 keeps dy at 0, scrolling to the top while still being stored
        // as currentScreen.
        if ((whichScreen == 0)) {
            dy = 0;
        } else if (whichScreen == 1) {
            dy = maxScrollY;
        }

        int oldY = getNowScrollY();
        setScrollingCacheEnabled(true);
        int delta = dy - oldY;

        // Duration scales with distance: with maxScrollY 747, a full 747px move takes 350ms, and a
        // 100px move computes to about 47ms, which the floor below raises to 100ms.
        float duration = Math.abs(delta) / (float) maxScrollY * 350;

        // Set before the animation, so getCurScreen already reports the target screen while the
        // settle is running.
        currentScreen = whichScreen;
        if (ifPageChange && pageChangeListener != null) {
            // 手势滚动完成的监听
            pageChangeListener.onPageScrollEnd(getCurScreen());
        }
        duration = Math.min(duration, 350);
        if (duration < 80) {
            duration = 100;
        }

        isScrolling = true;
        scroller.startScroll(0, oldY, 0, delta, (int) duration);
        invalidate();
    }

    /**
     * 滑动之后的 位移变化
     */
    private void scrollToOffset(int x, int y) {
        // Every scroll change passes through here, so weekView follows both finger drags and
        // Scroller settles.
        super.scrollTo(x, y);

        int mScrollValue = y; // 0-maxScrollY

        if ((weekView != null) && (mScrollValue <= maxScrollY)) {
            // Maps the scroll offset to a fraction: 1 at scroll 0, 0 at maxScrollY, and 0.5
            // halfway between.
            float offset = 1 - (float) mScrollValue / (float) maxScrollY;
            //通知WeeView处理事件
            weekView.updateScrollOffset(offset, mScrollValue);
        }
    }

    /**
     * On screen 0 both flags are true; on screen 1 canDragUp ends up true and canDragDown false,
     * so only a finger moving down, back toward screen 0, is taken over.
     */
    private void updateFlipFlags(float y) {
        if (currentScreen == 0) {
            canDragUp = true;
            canDragDown = true;
        }

        if (currentScreen == 1) {
            if (downY < dayViewHeight) {
                canDragUp = true;
            } else {
                canDragUp = true;
            }
            canDragDown = false;
        }
    }
}
