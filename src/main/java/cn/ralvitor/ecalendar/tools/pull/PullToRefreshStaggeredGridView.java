/*
 * Puts a StaggeredGridView inside the pull-to-refresh base, typed through the generic parameter.
 * createRefreshableView builds a PullStaggeredGridView that receives this wrapper along with the
 * context and attributes. getContextMenuInfo forwards to that inner grid.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import cn.ralvitor.ecalendar.waterfallview.StaggeredGridView;

public class PullToRefreshStaggeredGridView extends
        PullToRefreshAdapterViewBase<StaggeredGridView> {


	public PullToRefreshStaggeredGridView(Context context) {
		super(context);
	}
	public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StaggeredGridView createRefreshableView(Context context,
            AttributeSet attrs) {
        return createStaggeredGridView(context, attrs);
    }

    protected final StaggeredGridView createStaggeredGridView(Context context,
            AttributeSet attrs) {
        return new PullStaggeredGridView(this,context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return ((PullStaggeredGridView) getRefreshableView())
                .getContextMenuInfo();
    }
}
