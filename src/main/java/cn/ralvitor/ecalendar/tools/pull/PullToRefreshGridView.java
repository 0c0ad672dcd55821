/*
 * Wraps a GridView subclass as the refreshable child of the pull-to-refresh base. The inner grid
 * sends setEmptyView calls to the outer container, while setEmptyViewInternal still reaches
 * GridView's own method, and it makes getContextMenuInfo public so the container can forward it.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

import cn.ralvitor.ecalendar.longshi.R;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	class InternalGridView extends GridView implements RefreshableAdapterView {
		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}
		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// The cast holds because createRefreshableView only ever builds an InternalGridView.
		return ((InternalGridView)getRefreshableView()).getContextMenuInfo();
	}

	@Override
	protected final GridView createRefreshableView(Context context,
			AttributeSet attrs) {
		// Every grid built here gets the same id, R.id.gridview.
		GridView view = new InternalGridView(context,attrs);
		view.setId(R.id.gridview);
		return view;
	}

}
