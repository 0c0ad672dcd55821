/*
 * Lays out every adapter item at once inside a ScrollView, in two vertical LinearLayouts placed
 * side by side. fill rebuilds both columns from scratch whenever the adapter, its data, the margin
 * or the empty view changes. Each item is measured against half the screen width and added to the
 * column whose running height is smaller.
 */
package cn.ralvitor.ecalendar.waterfallview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/** A two-column waterfall: each item of the adapter goes under the shorter column. */
public class StaggeredGridView extends ScrollView {
    public interface OnScrollListener {
        void onScroll(StaggeredGridView view, int scrollY, boolean atBottom);
    }

    private final LinearLayout[] columns = new LinearLayout[2];
    private ListAdapter adapter;
    private int itemMargin;
    private OnScrollListener scrollListener;
    private View emptyView;
    /**
     * Registered only on the current adapter. setAdapter unregisters it from the previous one, so
     * an old adapter no longer triggers refills.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            row.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);
    }

    public void setmItemMargin(int margin) {
        itemMargin = margin;
        fill();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    protected void setEmptyView(View view) {
        emptyView = view;
        fill();
    }

    private void fill() {
        int[] heights = new int[columns.length];
        // Half the screen width, not this view's width, bounds each item's measured width.
        int width = getResources().getDisplayMetrics().widthPixels / columns.length;
        for (LinearLayout column : columns) {
            column.removeAllViews();
        }
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // No convertView is passed, so every item view is built anew on each fill.
            View item = adapter.getView(i, null, columns[0]);
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // Ties go to the left column. For example, heights 300 and 250 send the next item
            // right, raising 250 by its height plus the margin.
            int c = heights[1] < heights[0] ? 1 : 0;
            // The whole margin is added to the running height, matching the two half margins set
            // above and below the item.
            heights[c] += item.getMeasuredHeight() + itemMargin;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Integer halving means an odd margin loses a pixel: 5 gives 2 on each side.
            lp.setMargins(itemMargin / 2, itemMargin / 2, itemMargin / 2, itemMargin / 2);
            columns[c].addView(item, lp);
        }
        if (emptyView != null) {
            // The empty view shows only when there are no items, including when no adapter is set.
            emptyView.setVisibility(count == 0 ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // atBottom is true when the view cannot scroll any further down.
            scrollListener.onScroll(this, t, !canScrollVertically(1));
        }
    }
}
