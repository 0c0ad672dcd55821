/*
 * Routes the public setEmptyView to the wrapper, while setEmptyViewInternal reaches the list's own
 * empty-view handling.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

class PullExpandableListView extends ExpandableListView implements RefreshableAdapterView {
    private final PullToRefreshExpandableListView wrapper;

    PullExpandableListView(PullToRefreshExpandableListView wrapper, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.wrapper = wrapper;
    }

    @Override
    public void setEmptyViewInternal(View emptyView) {
        // Calling super keeps this from re-entering the overridden setEmptyView, which would hand
        // the view back to the wrapper.
        super.setEmptyView(emptyView);
    }

    @Override
    public void setEmptyView(View emptyView) {
        wrapper.setEmptyView(emptyView);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Republishes the platform's protected method as public to satisfy RefreshableAdapterView.
        return super.getContextMenuInfo();
    }
}
