/*
 * Supplies the inner-view contract for the waterfall grid. Here setEmptyViewInternal goes straight
 * to the grid's own setEmptyView, and the parent wrapper is not stored.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import cn.ralvitor.ecalendar.waterfallview.StaggeredGridView;

/** The waterfall inside a pull-to-refresh wrapper. */
class PullStaggeredGridView extends StaggeredGridView implements RefreshableAdapterView {
    PullStaggeredGridView(PullToRefreshStaggeredGridView parent, Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEmptyViewInternal(View emptyView) {
        setEmptyView(emptyView);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Public override that satisfies RefreshableAdapterView.
        return super.getContextMenuInfo();
    }
}
