/*
 * Forwards every size change, after LinearLayout's own handling, to the one listener set, if any;
 * a later setOnResizeListener replaces it.
 */
package cn.ralvitor.ecalendar.tools.task.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout that reports its size changes (the soft keyboard opening or closing). */
public class ResizeLayout extends LinearLayout {
    /**
     * Null until set, in which case size changes go nowhere.
     */
    private OnResizeListener listener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) listener.OnResize(w, h, oldw, oldh);
    }

    public interface OnResizeListener {
        /**
         * Gets the new then the old width and height; old sizes are 0 on the first layout.
         */
        void OnResize(int w, int h, int oldw, int oldh);
    }
}
