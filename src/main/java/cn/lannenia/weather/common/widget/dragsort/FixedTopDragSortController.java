package cn.lannenia.weather.common.widget.dragsort;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

/**
 * The drag-sort-listview controller with a number of rows at the top that stay in place: they
 * start no drag, and the dragged row floats no higher than their bottom, so nothing is dropped
 * above them.
 */
public class FixedTopDragSortController extends DragSortController {

    private final DragSortListView listView;
    private int fixedCount;

    public FixedTopDragSortController(DragSortListView listView) {
        super(listView);
        this.listView = listView;
    }

    /** Number of rows at the top that stay in place. */
    public void setFixedCount(int count) {
        fixedCount = count;
    }

    @Override
    public int startDragPosition(MotionEvent ev) {
        int position = super.startDragPosition(ev);
        return position < fixedCount ? MISS : position;
    }

    @Override
    public void onDragFloatView(View floatView, Point position, Point touch) {
        super.onDragFloatView(floatView, position, touch);
        View lastFixed = listView.getChildAt(fixedCount - 1 - listView.getFirstVisiblePosition());
        if (fixedCount > 0 && lastFixed != null && position.y < lastFixed.getBottom()) {
            position.y = lastFixed.getBottom();
        }
    }
}
