/*
 * A ScrollView that reports size changes to a listener and can set the height of one child
 * EditText from its own measured height. onMeasure records the height. onSizeChanged notifies the
 * ResizeListener and posts a delayed message to its handler. resizeChildEditText applies the
 * height chosen by the current mode.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * A custom ScrollView to handle variations in the size of the text field inside
 * it
 *
 */
public class ResizeableScrollView extends ScrollView {
    private ResizeListener listener;
    /**
     * Refreshed on every measure pass, so resizeChildEditText uses the latest height.
     */
    private int measuredHeight = 0;
    private Context context;
    private int reservedTop = 0;
    private EditText editText;
    private int mode = 0;
    private int reservedBottom = 0;

    public ResizeableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimensions(context);
    }

    public ResizeableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
    }

    /** An interface for defining the listener */
    public interface ResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    /** Method for setting the resize listener */
    public void setResizeableScrollViewListener(ResizeListener l) {
        this.listener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != listener) {
            listener.onResize(w, h, oldw, oldh);
        }
        // Message 0 goes to the handler 100 ms after the listener has been notified.
        handler.sendEmptyMessageDelayed(0, 100);
    }
    Handler handler = new ResizeHandler(this);

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTheChildResizeableEditText(EditText edittext) {
        this.editText = edittext;
    }

    private void initDimensions(Context context) {
        this.context = context;
        reservedTop = CalendarUtils.dipToPx(context, 84.0F);
        reservedBottom = CalendarUtils.dipToPx(context, 56.0F);
    }

    /**
     * Modes 0 and 3 subtract only the top reserve. Modes 1 and 2 subtract both reserves. With a
     * measured height of 1000 px, a top reserve of 168 px and a bottom reserve of 112 px, that
     * gives 832 px or 720 px. Other modes leave the height unchanged. The EditText's layout params
     * must be LinearLayout params for the cast to succeed.
     */
    final void resizeChildEditText() {
        if (null != editText) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
            switch (mode) {
                case 0:
                case 3:
                    params.height = measuredHeight - reservedTop;
                    break;
                case 1:
                case 2:
                    params.height = measuredHeight - reservedTop - reservedBottom;
                    break;
                default:
                    break;
            }
            editText.setLayoutParams(params);
        }
    }
}
