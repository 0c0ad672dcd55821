package cn.ralvitor.ecalendar.tools.notebook;

import android.view.MotionEvent;
import android.view.View;

/** A touch outside the open lower panel (picker) closes it, unless it is recording. */
class FrameTouchListener implements View.OnTouchListener {
    private final AddRecordActivity activity;

    FrameTouchListener(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.containsLayout.getVisibility() == View.VISIBLE && !activity.isRecording) {
            activity.toggleCalendarPicker(false);
            return true;
        }
        return false;
    }
}
