package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * Forwards size changes, such as the keyboard opening, to one listener, and can stretch one child
 * EditText to the space it measured.
 */
public class LifePublishRelativeLayout extends RelativeLayout {
    private boolean isAdjusting = false;
    private SizeChangedListener listener;
    private EditText childEditText;
    private Context context;

    private int measuredHeight = 0;

    public interface SizeChangedListener {
        void onSizeChanged2(int w, int h, int oldw, int oldh);
    }

    public LifePublishRelativeLayout(Context context) {
        super(context);
        this.setContext(context);
    }

    public LifePublishRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setContext(context);
    }

    public LifePublishRelativeLayout(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        this.setContext(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for adjustEditHeight, which may run after layout rather than during it.
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null)
            listener.onSizeChanged2(w, h, oldw, oldh);
    }

    public void setResizeableScrollViewListener(SizeChangedListener listener) {
        this.listener = listener;
    }

    public void setTheChildResizeableEditText(EditText childEditText) {
        this.childEditText = childEditText;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    // Lets the edit text fill the measured height minus a 200dp reserve, at least 120dp
    final void adjustEditHeight() {
        if (childEditText != null) {
            // At a density of 2, the threshold is 640px. A measured height of 800px gives a
            // minimum of 400px, and 640px or less gives 240px. Just above the threshold the result
            // stays at or above 120dp, for example 330dp gives 130dp.
            if (measuredHeight <= CalendarUtils.dipToPx(context, 320)) {
                childEditText.setMinHeight(CalendarUtils.dipToPx(context, 120));
            } else
                childEditText
                        .setMinHeight(measuredHeight - CalendarUtils.dipToPx(context, 200));
        }
    }

    Handler handler = new ResizeHandler(this);
}
