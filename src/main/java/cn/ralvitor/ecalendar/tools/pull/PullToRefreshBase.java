/*
 * Lays out a fixed-height text header above the refreshable view and hides it with a negative top
 * padding of the same height. A drag starts only when the inner view is at its top and the finger
 * has moved down past the touch slop. The view then scrolls by half the finger travel to reveal
 * the header. Releasing past the header height enters the refreshing state, which lasts until
 * onRefreshComplete is called.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that refreshes when pulled down from its top: a header above the refreshable view shows
 * the pull, release and refreshing labels; the listener runs on release past the header.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView headerView;
    /**
     * This is 60 dp in pixels; at density 2.0 it is 120 px. It sets both the header's size and the
     * pull needed to refresh.
     */
    private final int headerHeight;
    private final int touchSlop;
    private final T refreshableView;
    /**
     * When updateLabel is not empty, it is shown as a second line under whichever label is
     * current.
     */
    private String pullLabel = "下拉刷新", releaseLabel = "松开刷新", refreshingLabel = "正在刷新", updateLabel = "";
    private boolean refreshing;
    /**
     * When true, every touch is consumed while refreshing, so the inner view cannot scroll or be
     * tapped.
     */
    private boolean disableScrollingWhileRefreshing = true;
    private boolean dragging;
    /**
     * The y of the last ACTION_DOWN. onTouchEvent reuses the value set during interception when
     * the drag was taken from a child.
     */
    private float downY;
    /**
     * The current pull in pixels: half the finger travel, never negative.
     */
    private int pull;
    private OnRefreshListener listener;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, int mode) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // Called from this constructor, so a subclass's own field initializers have not run yet
        // when it executes.
        refreshableView = createRefreshableView(context, attrs);
        // A zero height with weight 1 gives the inner view all the space left below the header.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // A negative top padding of one header height pushes the header above the visible area
        // until a pull scrolls it in.
        setPadding(0, -headerHeight, 0, 0);
        showLabel(pullLabel);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so a pull may start. */
    protected boolean isReadyForPullStart() {
        // canScrollVertically(-1) is false only when nothing is left to scroll upward, that is, at
        // the top.
        return !refreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullEnd() {
        // The bottom counterpart of isReadyForPullStart.
        return !refreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Only stores the text; it appears when the pull next passes the threshold.
     */
    public void setReleaseLabel(String label, String update) {
        releaseLabel = label;
        updateLabel = update;
    }

    public void setPullLabel(String label, String update) {
        pullLabel = label;
        updateLabel = update;
        // Redraws immediately unless a refresh is showing its own label.
        if (!refreshing) showLabel(pullLabel);
    }

    public void setRefreshingLabel(String label, String update) {
        refreshingLabel = label;
        updateLabel = update;
    }

    /**
     * The owner calls this when its refresh work is done. It is also used internally when a pull
     * ends short of the threshold. Scrolling back to 0 hides the header again.
     */
    public void onRefreshComplete() {
        refreshing = false;
        pull = 0;
        scrollTo(0, 0);
        showLabel(pullLabel);
    }

    private void showLabel(String label) {
        // An empty or null update text shows the label alone; otherwise the update goes on a
        // second line.
        headerView.setText(updateLabel == null || updateLabel.length() == 0 ? label : label + "\n" + updateLabel);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, the default true takes every touch from the inner view; false lets
        // touches pass through.
        if (refreshing) {
            return disableScrollingWhileRefreshing;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop, with the inner view at its top, becomes a
                // drag. After that, the returned true sends the rest of the gesture to
                // onTouchEvent.
                if (ev.getY() - downY > touchSlop && isReadyForPullStart()) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return disableScrollingWhileRefreshing;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture only when a pull could start, so later moves arrive here.
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, clamped at zero. A 300 px drag gives a pull of 150,
                // which with a header height of 120 shows the release label.
                pull = (int) Math.max(0, (ev.getY() - downY) / 2);
                // A negative scroll moves the content down and brings the hidden header into view.
                scrollTo(0, -pull);
                showLabel(pull >= headerHeight ? releaseLabel : pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release at or beyond one header height starts a refresh with the header parked
                // fully in view. The listener is called right away on this thread.
                if (pull >= headerHeight) {
                    refreshing = true;
                    scrollTo(0, -headerHeight);
                    showLabel(refreshingLabel);
                    if (listener != null) listener.onRefresh();
                } else {
                    // A shorter pull snaps back to the resting state.
                    onRefreshComplete();
                }
                return true;
        }
        return false;
    }
}
