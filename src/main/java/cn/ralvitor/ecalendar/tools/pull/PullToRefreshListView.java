/*
 * Wraps a MyListView subclass as the refreshable child of the pull-to-refresh base, which obtains
 * it from createRefreshableView. The inner list sends setEmptyView calls back to the container,
 * keeps setEmptyViewInternal as the route to the list's own method, and makes getContextMenuInfo
 * public so the container can forward it. All three constructors enable
 * setDisableScrollingWhileRefreshing(true).
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.notice.MyListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<MyListView> {

	public PullToRefreshListView(Context context) {
		super(context);
		setDisableScrollingWhileRefreshing(true);
	}

	public PullToRefreshListView(Context context, int mode) {
		super(context, mode);
		setDisableScrollingWhileRefreshing(true);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(true);
	}

	class InternalListView extends MyListView implements RefreshableAdapterView {

		public InternalListView(Context context, AttributeSet attrs) {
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
			PullToRefreshListView.this.setEmptyView(emptyView);
		}
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// The cast holds because createRefreshableView always returns an InternalListView.
		return ((InternalListView)getRefreshableView()).getContextMenuInfo();
	}

	@Override
	protected final MyListView createRefreshableView(Context context, AttributeSet attrs) {
		// The list fills its parent and uses a transparent cache hint (0), the blank drawable as
		// selector and no fading edge. android.R.id.list is the standard list id.
		MyListView listView = new InternalListView(context, attrs);
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.blank);
		listView.setId(android.R.id.list);
		listView.setFadingEdgeLength(0);
		return listView;
	}
}
