/*
 * Sets the editor's keyboard flag from size changes: a shorter height than before means shown,
 * otherwise hidden.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;

/** The root shrinking means the soft keyboard opened. */
class ResizeCallback implements ResizeLayout.OnResizeListener {
    private final TaskAndImportantMeetingActivity activity;

    ResizeCallback(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override public void OnResize(int w, int h, int oldw, int oldh) {
        // An old height of 0 is the first layout, so the flag is left unchanged.
        if (oldh != 0) {
            activity.isKeyboardShown = h < oldh;
        }
    }
}
