/*
 * Draws up to five rows from the adapter around currentItem. Vertical drags become index steps
 * through setCurrentItem, which also notifies the listeners. Any partial drag distance lives in
 * offset, which shifts the drawn rows and is cleared when the gesture ends, so there is no fling
 * or settle animation.
 */
package cn.lannenia.weather.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the current item sits in the middle, two items show above and below it.
 * Dragging moves one item per row height; the changing listeners hear each move.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private int itemColor = Color.BLACK;
    /**
     * Pixel sizes: index 0 for rows two away, 1 for neighbours, 2 for the current row.
     */
    private final float[] textSizes = new float[3];
    private float lastY;
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSizes(14, 16, 18);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Resets to the first item without telling the listeners.
        currentItem = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap when cyclic and are ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into 0..count-1: with 12 items, -1 becomes 11 and 13 becomes 1.
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Colour of the current item; the others are drawn in it at half strength.
     */
    public void setItemColor(int color) {
        itemColor = color;
        invalidate();
    }

    /**
     * Text sizes in sp of the outer items, the items next to the current one, and the current one.
     */
    public void setTextSizes(int outer, int near, int current) {
        // Pixels per sp from the display metrics, so sizes follow the user's font scale.
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        textSizes[0] = outer * scale;
        textSizes[1] = near * scale;
        textSizes[2] = current * scale;
        invalidate();
    }

    private float itemHeight() {
        // Row height is 2.2 times the current text size; e.g. 18 sp at 2 px per sp gives 36 px
        // text and 79.2 px rows.
        return textSizes[2] * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height and lets the parent's spec limit it; width follows the
        // default measure.
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // offset moves every row with the finger between item steps.
        float center = getHeight() / 2f + offset;
        for (int row = -VISIBLE_ITEMS / 2; row <= VISIBLE_ITEMS / 2; row++) {
            int index = currentItem + row;
            if (cyclic && count > 0) {
                index = (index % count + count) % count;
            }
            if (index < 0 || index >= count) {
                continue;
            }
            int distance = Math.abs(row);
            // Distances 0, 1 and 2 pick textSizes 2, 1 and 0.
            paint.setTextSize(textSizes[2 - Math.min(distance, 2)]);
            // Other rows keep the colour's RGB with alpha set to 0x80, about half.
            paint.setColor(distance == 0 ? itemColor : (itemColor & 0x00FFFFFF) | 0x80000000);
            // Subtracting half of ascent plus descent centres the glyphs on the row line.
            float y = center + row * itemHeight() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents such as scroll views from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Each half row of drag moves one item: with 80 px rows, a 50 px drag down steps
                // to the previous item and leaves offset at 50 - 80 = -30.
                while (Math.abs(offset) >= itemHeight() / 2) {
                    int step = offset > 0 ? -1 : 1;
                    int before = currentItem;
                    setCurrentItem(currentItem + step);
                    // At either end of a non-cyclic list the step is refused, so the offset is
                    // cleared to stop the loop and the wheel stays put.
                    if (before == currentItem) {
                        offset = 0;
                        break;
                    }
                    offset += step * itemHeight();
                }
                invalidate();
                return true;
            default:
                // Up, cancel and any other action drop the partial drag, snapping rows back to the
                // current item.
                offset = 0;
                invalidate();
                return true;
        }
    }
}
