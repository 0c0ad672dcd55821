/*
 * Draws a horizontal row of equal dots as a page indicator, with one dot in the selected colour
 * that sits on, or slides between, the other dots as pages scroll. updatePoints computes dot
 * centres from radius, spacing, stroke width and left padding each time layout runs. The pager
 * callbacks then move selectX along those centres. onDraw paints every dot and then the selected
 * one on top. When the view is touchable, a tap that stays within the touch slop is mapped to the
 * nearest dot on x and passed to the click listener.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import cn.lannenia.wlweather.navigator.PagerNavigator;
import cn.lannenia.wlweather.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class CircleIndicator extends View implements PagerNavigator {
    private int circleCount;
    private int circleColor;
    private int circleSelectColor;
    private int radius;
    private int strokeWidth;
    private int circleSpacing;
    private int touchSlop;
    /**
     * Where the last ACTION_DOWN landed, compared on ACTION_UP to tell a tap from a drag.
     */
    private float downY;
    private float downX;
    private Paint paint;
    private List<PointF> points;
    private Interpolator startInterpolator;
    /**
     * Centre x of the selected dot. Mid-scroll it can lie between two dot centres.
     */
    private float selectX;
    /**
     * When true the selected dot tracks scroll offsets in onPageScrolled. When false it jumps only
     * in onPageSelected.
     */
    private boolean followTouch;
    private CircleNavigator.OnCircleClickListener clickListener;
    /**
     * Gates whether ACTION_DOWN is consumed. Without that, the UP that would trigger a click is
     * not delivered here.
     */
    private boolean touchable;
    /** 当前处于指示器位置*/
    private int currentPosition;

    public CircleIndicator(Context context) {
        super(context);
        startInterpolator = new LinearInterpolator();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        points = new ArrayList<>();
        followTouch = true;
        init(context);
    }

    private void drawCircles(Canvas canvas) {
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        int size = points.size();
        for (int i = 0; i < size; i++) {
            PointF point = points.get(i);
            canvas.drawCircle(point.x, point.y, radius, paint);
        }
    }

    private void drawSelected(Canvas canvas) {
        paint.setColor(circleSelectColor);
        paint.setStyle(Paint.Style.FILL);
        if (points.size() > 0) {
            // Same rounding of half the height as updatePoints, so the selected dot lines up with
            // the row.
            canvas.drawCircle(selectX, (int) (getHeight() / 2.0f + 0.5f),
                    radius, paint);
        }
    }

    private void init(Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        radius = DensityUtils.dp2px(context, 3);
        circleSpacing = DensityUtils.dp2px(context, 8);
        strokeWidth = DensityUtils.dp2px(context, 1);
    }

    /**
     * Unless the size is exact, fits one dot diameter plus a stroke on each side and the vertical
     * padding. For example, a 3dp radius and 1dp stroke at density 2 give 12 + 4 = 16 px plus
     * padding.
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int val = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY: {
                result = val;
                break;
            }
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST: {
                result = radius * 2 + strokeWidth * 2 + getPaddingTop() + getPaddingBottom();
                break;
            }
            default: {
                break;
            }
        }
        return result;
    }

    /**
     * Unless the size is exact, fits every diameter, the gaps between dots and a stroke on each
     * side. For example, 5 dots at density 2 give 5*12 + 4*16 + 4 = 128 px plus padding.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int val = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY: {
                result = val;
                break;
            }
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST: {
                result = circleCount * radius * 2 + (circleCount - 1) * circleSpacing + getPaddingLeft() + getPaddingRight();
                result += strokeWidth * 2;
                break;
            }
            default: {
                break;
            }
        }
        return result;
    }

    /**
     * The first centre is paddingLeft + radius + half the stroke rounded, and each next one is one
     * diameter plus spacing further. For example, radius 6, stroke 2 and spacing 16 give x = 7,
     * 35, 63. currentPosition must be a valid index into the new list, since it picks selectX.
     */
    private void updatePoints() {
        points.clear();
        if (circleCount > 0) {
            int y = (int) (getHeight() / 2.0f + 0.5f);
            int itemDistance = radius * 2 + circleSpacing;
            int x = radius + (int) (strokeWidth / 2.0f + 0.5f) + getPaddingLeft();
            for (int i = 0; i < circleCount; i++) {
                PointF pointF = new PointF(x, y);
                points.add(pointF);
                x += itemDistance;
            }
            selectX = points.get(currentPosition).x;
        }
    }

    public CircleNavigator.OnCircleClickListener getCircleClickListener() {
        return clickListener;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleCount() {
        return circleCount;
    }

    public int getCircleSelectColor() {
        return circleSelectColor;
    }

    public int getCircleSpacing() {
        return circleSpacing;
    }

    public int getRadius() {
        return radius;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCircles(canvas);
        drawSelected(canvas);
    }

    /**
     * Centres depend on getHeight, so they are rebuilt here once the size is known.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        updatePoints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both indices are clamped to the last dot, so on the last page the offset moves nothing.
        // For example, centres 7 and 35 with offset 0.25 under the linear interpolator give 7 +
        // 28*0.25 = 14.
        if (followTouch) {
            if (points.isEmpty()) {
                return;
            }
            position = Math.min(points.size() - 1, position);
            int nextPosition = Math.min(points.size() - 1, position + 1);
            PointF current = points.get(position);
            PointF next = points.get(nextPosition);
            float x = current.x + (next.x - current.x) * startInterpolator.getInterpolation(positionOffset);
            selectX = x;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Kept so the next updatePoints places the selected dot here. When followTouch is true,
        // only the scroll callback moves it.
        currentPosition = position ;
        if (!followTouch) {
            selectX = points.get(position).x;
            invalidate();
        }
    }

    @Override
    public void onAttachToIndicator() {

    }

    @Override
    public void onDetachFromIndicator() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only ACTION_DOWN and ACTION_UP are handled; every event still reaches the superclass
        // unless DOWN was consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (touchable) {
                    downX = x;
                    downY = y;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Counts as a tap only if the pointer moved no more than touchSlop on both axes.
                // The nearest dot is judged by x alone, and the strict comparison keeps the
                // earlier index on a tie.
                if (clickListener != null && Math.abs(x - downX) <= touchSlop
                        && Math.abs(y - downY) <= touchSlop) {
                    float max = Float.MAX_VALUE;
                    int index = 0;
                    for (int i = 0; i < points.size(); i++) {
                        float distance = Math.abs(points.get(i).x - x);
                        if (distance < max) {
                            max = distance;
                            index = i;
                        }
                    }
                    clickListener.onClick(index);
                }
                break;
            }
            default: {
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Setting a listener also makes the view touchable.
     */
    public void setCircleClickListener(CircleNavigator.OnCircleClickListener circleClickListener) {
        if (!touchable) {
            touchable = true;
        }
        clickListener = circleClickListener;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    /**
     * Only stores the count. Measured width and dot centres follow on the next measure and layout
     * pass.
     */
    public void setCircleCount(int count) {
        circleCount = count;
    }

    public void setCircleSelectColor(int circleSelectColor) {
        this.circleSelectColor = circleSelectColor;
        invalidate();
    }

    /**
     * Centres are rebuilt at once, but the measured size changes only after a new measure pass.
     */
    public void setCircleSpacing(int spacing) {
        circleSpacing = spacing;
        updatePoints();
        invalidate();
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updatePoints();
        invalidate();
    }

    /**
     * A null interpolator is replaced by a linear one, so onPageScrolled can always call it.
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        if (startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
    }

    /**
     * Only redraws. The x offsets that include the stroke are rebuilt at the next layout.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
