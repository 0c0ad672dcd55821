/*
 * Adds only empty-view routing to the base class. setEmptyView passes the view to the inner view's
 * setEmptyViewInternal, so the view returned by createRefreshableView must implement
 * RefreshableAdapterView or the cast throws ClassCastException.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A pull-to-refresh list or grid; its empty view goes to the inner view. */
public abstract class PullToRefreshAdapterViewBase<T extends View> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView) {
        ((RefreshableAdapterView) getRefreshableView()).setEmptyViewInternal(emptyView);
    }
}
