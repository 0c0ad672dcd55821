package cn.ralvitor.ecalendar.tools.notebook;

import android.view.MotionEvent;
import android.view.View;

/** While the empty-list footer shows, the list does not scroll. */
class ListTouchListener implements View.OnTouchListener {
    private final NoteBookFragment fragment;

    ListTouchListener(NoteBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !fragment.listScrollEnabled && event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
