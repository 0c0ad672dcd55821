package cn.lannenia.weather.common.widget.dragsort;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged by a handle to a new position; the drop listener gets the
 * move. The touch handling is the controller's.
 */
public class DragSortListView extends ListView {

    private DragSortController controller;
    private boolean dragEnabled;
    private g dropListener;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatViewManager(DragSortController controller) {
        this.controller = controller;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled && controller != null;
    }

    public void setDropListener(g listener) {
        dropListener = listener;
    }

    void drop(int from, int to) {
        if (dropListener != null && from != to) {
            dropListener.b(from, to);
        }
    }

    /**
     * Drag, drop and remove callbacks: b(from, to) on drop, a(from, to) while dragging.
     */
    public interface g {
        void b(int from, int to);

        void a(int from, int to);

        void remove(int which);
    }
}
