/*
 * Makes a VerticalPagerView pull-refreshable at both ends. A pull from the top is allowed only
 * when the pager's scroll offset is zero. A pull from the bottom is allowed once the offset
 * reaches the first child's height minus this view's height.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.common.VerticalPagerView;
import cn.ralvitor.ecalendar.longshi.R;

public class PullToRefreshVerticalPagerView extends
		PullToRefreshBase {

	public PullToRefreshVerticalPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected View createRefreshableView(Context context,
			AttributeSet attrs) {
		return createVerticalPagerView(context, attrs);
	}
	
	@Override
	protected boolean isReadyForPullStart() {
		return ((VerticalPagerView) getRefreshableView()).getScrollY() == 0;
	}
	
	protected VerticalPagerView createVerticalPagerView(Context context, AttributeSet attrs) {
		final VerticalPagerView sv;
		sv = new VerticalPagerView(context, attrs);
		sv.setId(R.id.change_view);
		return sv;
	}
	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = ((VerticalPagerView) getRefreshableView()).getChildAt(0);
		if (null != scrollViewChild) {
			// For example, a 1500 px child in a 600 px view is ready from scrollY 900; with no
			// child the check is always false.
			return ((VerticalPagerView) getRefreshableView()).getScrollY() >= (scrollViewChild
					.getHeight() - getHeight());
		}
		return false;
	}
}
