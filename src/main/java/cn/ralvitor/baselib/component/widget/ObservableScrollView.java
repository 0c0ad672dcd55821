/*
 * A ScrollView that turns raw scroll changes into start, position and stop callbacks. The first
 * change after a rest reports a start, and each change reports the new top offset. A stop is
 * reported once no change has come for STOP_DELAY ms.
 */
package cn.ralvitor.baselib.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll position, and when scrolling starts and settles.
 */
public class ObservableScrollView extends ScrollView {

    private static final long STOP_DELAY = 100;
    private OnScrollListener listener;
    private boolean scrolling;
    /**
     * Posted with postDelayed, so it runs on the UI thread. Clearing scrolling lets the next
     * change report a start again.
     */
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            scrolling = false;
            if (listener != null) {
                listener.onScrollStop();
            }
        }
    };

    public interface OnScrollListener {
        default void onScrollStart() {
        }

        default void onScrollChanged(int y) {
        }

        default void onScrollStop() {
        }
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public void resetScroll() {
        scrollTo(0, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener, no state is tracked and no stop check is posted.
        if (listener == null) {
            return;
        }
        if (!scrolling) {
            scrolling = true;
            listener.onScrollStart();
        }
        listener.onScrollChanged(t);
        // Reposting on every change debounces the stop: changes at 0, 60 and 120 ms give a single
        // stop near 220 ms.
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, STOP_DELAY);
    }
}
