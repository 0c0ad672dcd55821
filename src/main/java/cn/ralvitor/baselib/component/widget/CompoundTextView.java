/*
 * A TextView that remembers the four drawable ids last set through setDrawables, so the one-side
 * setters can replace one side and reapply the other three.
 */
package cn.ralvitor.baselib.component.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView whose side pictures are set by resource id (0: none).
 */
public class CompoundTextView extends AppCompatTextView {

    /**
     * Order is left, top, right, bottom. After setDrawables(a, 0, b, 0), setLeftDrawable(c)
     * applies (c, 0, b, 0). Drawables set any other way are not recorded here.
     */
    private final int[] drawableIds = new int[4];

    public CompoundTextView(Context context) {
        super(context);
    }

    public CompoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(int left, int top, int right, int bottom) {
        drawableIds[0] = left;
        drawableIds[1] = top;
        drawableIds[2] = right;
        drawableIds[3] = bottom;
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setLeftDrawable(int resId) {
        setDrawables(resId, drawableIds[1], drawableIds[2], drawableIds[3]);
    }

    public void setRightDrawable(int resId) {
        setDrawables(drawableIds[0], drawableIds[1], resId, drawableIds[3]);
    }
}
