package cn.lannenia.weather.common.widget.dragsort;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts a drag when a row is pressed on its drag handle and drops it on the row where the
 * finger is lifted. Rows above the fixed count neither move nor take a drop.
 */
public class DragSortController implements View.OnTouchListener {

    private final DragSortListView listView;
    private int handleId;
    private boolean sortEnabled = true;
    private int fixedCount;
    private int dragFrom = -1;
    private int floatColor;
    private View dragRow;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
    }

    /** Remove by fling: not supported, the flag is kept for the caller. */
    public void q(boolean removeEnabled) {
    }

    /** Drag start mode: only on press (0) is supported. */
    public void p(int mode) {
    }

    /** Id of the drag handle inside a row. */
    public void o(int id) {
        handleId = id;
    }

    public void s(boolean enabled) {
        sortEnabled = enabled;
    }

    /** Background colour of the row being dragged. */
    public void e(int color) {
        floatColor = color;
    }

    /** Number of rows at the top that stay in place. */
    public void f(int count) {
        fixedCount = count;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragFrom = -1;
                int position = listView.pointToPosition(x, y);
                if (!sortEnabled || !listView.isDragEnabled() || position < fixedCount) {
                    return false;
                }
                View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
                View handle = row == null ? null : row.findViewById(handleId);
                if (handle == null || !hit(handle, x, y)) {
                    return false;
                }
                dragFrom = position;
                dragRow = row;
                row.setBackgroundColor(floatColor);
                return true;
            case MotionEvent.ACTION_MOVE:
                return dragFrom >= 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragFrom < 0) {
                    return false;
                }
                dragRow.setBackgroundColor(0);
                int to = listView.pointToPosition(x, y);
                if (to < 0) {
                    to = y < 0 ? fixedCount : listView.getCount() - 1;
                }
                int from = dragFrom;
                dragFrom = -1;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    listView.drop(from, Math.max(to, fixedCount));
                }
                return true;
            default:
                return dragFrom >= 0;
        }
    }

    private boolean hit(View handle, int x, int y) {
        Rect rect = new Rect();
        handle.getHitRect(rect);
        View parent = (View) handle.getParent();
        while (parent != null && parent != listView) {
            rect.offset(parent.getLeft(), parent.getTop());
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return rect.contains(x, y);
    }
}
