/*
 * Flips through views built once from an adapter, one every 3000 ms.
 */
package cn.lannenia.weather.common.widget.verticalbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

/**
 * Shows the adapter's views one at a time and rolls to the next every few seconds.
 */
public class RollingLayout extends ViewFlipper {

    private static final int ROLL_INTERVAL = 3000;

    public RollingLayout(Context context) {
        this(context, null);
    }

    public RollingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(ROLL_INTERVAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Replaces all earlier views; later adapter changes show only after setAdapter runs again.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each view is built with no view to reuse.
            addView(adapter.getView(i, null, this));
        }
    }

    public void startRolling() {
        startFlipping();
    }

    public void stopRolling() {
        stopFlipping();
    }

    public void setAutoStart(boolean autoStart) {
        // With auto start on, the platform ViewFlipper starts flipping when the view is attached
        // to a window.
        super.setAutoStart(autoStart);
    }
}
