/*
 * Puts an expandable list inside the pull-to-refresh base view. createRefreshableView returns a
 * PullExpandableListView that fills its parent, has a transparent cache colour hint, a blank
 * selector and the standard list id. Context-menu info is read from that inner list. The
 * constructor turns off scrolling while a refresh is running.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.longshi.R;

public class PullToRefreshExpandableListView extends
        PullToRefreshAdapterViewBase {

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(true);
    }

    @Override
    protected View createRefreshableView(Context context,
            AttributeSet attrs) {
        return createExpandableListView(context, attrs);
    }

    protected final ExpandableListView createExpandableListView(Context context,
            AttributeSet attrs) {
		final ExpandableListView lv;
		lv = new PullExpandableListView(this,context, attrs);

        lv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // 0 is a fully transparent colour, so no solid cache colour is drawn behind rows.
        lv.setCacheColorHint(0);
        lv.setSelector(R.drawable.blank);
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return ((PullExpandableListView) getRefreshableView())
                .getContextMenuInfo();
    }
}
