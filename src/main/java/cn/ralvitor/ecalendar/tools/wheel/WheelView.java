/*
 * Adds two text labels drawn over the base wheel and a list of scroll listeners that onTouchEvent
 * notifies. It also adds an optional changing listener for 12-hour hour wheels.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.weather.common.widget.wheel.OnWheelScrollListener;
import cn.ralvitor.ecalendar.longshi.R;

/**
 * The weather half's wheel with what the calendar's pickers add: a unit label right of the
 * current item, an AM/PM label left of it, scrolling listeners, and an hour mode in which the
 * AM/PM label flips when a 12-hour wheel passes between 11 and 12.
 */
public class WheelView extends cn.lannenia.weather.common.widget.wheel.WheelView {
    /**
     * The hour-mode label flip runs unless both flags are true; either one being false turns it
     * on.
     */
    public boolean is24Hour = true;
    public boolean use24HourFormat = true;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label;
    private String leftLabel;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Label text is 14 scaled pixels, converted with scaledDensity so it follows the user's
        // font size.
        labelPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Visible rows are fixed by the base wheel. */
    public void setVisibleItems(int count) {
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setLeftLabel(String label) {
        this.leftLabel = label;
        invalidate();
    }

    public String getLeftLabel() {
        return leftLabel;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void enableHourMode() {
        addChangingListener((wheel, oldValue, newValue) -> {
            if (is24Hour && use24HourFormat) return;
            // index 10 is 11 o'clock, index 11 is 12 o'clock on a 1..12 wheel
            if ((oldValue == 10 && newValue == 11) || (oldValue == 11 && newValue == 10)) {
                String am = getContext().getString(R.string.am);
                // AM becomes PM, and anything else, including a null label, becomes AM.
                setLeftLabel(am.equals(leftLabel) ? getContext().getString(R.string.pm) : am);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // On a down touch, the flag is raised and listeners are told before the base wheel sees
        // the event. On up or cancel, it is cleared and listeners are told after the base wheel
        // has handled it.
        if (action == MotionEvent.ACTION_DOWN) {
            scrolling = true;
            for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
        }
        boolean handled = super.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scrolling = false;
            for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This baseline centres the text vertically: half the height minus the middle of ascent
        // and descent. For example, height 200, ascent -30 and descent 8 give 100 + 11 = 111.
        float y = getHeight() / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2;
        if (label != null) {
            // The unit label starts three quarters across and the left label one twelfth across;
            // both share the centred baseline.
            canvas.drawText(label, getWidth() * 3 / 4f, y, labelPaint);
        }
        if (leftLabel != null) {
            canvas.drawText(leftLabel, getWidth() / 12f, y, labelPaint);
        }
    }
}
