/*
 * Hides the record editor's calendar picker when the picker reports done. Picked times are not
 * applied here; they arrive through the picker's time callback.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.tools.task.view.CalendarPickerView;

/** "Done" in the record's picker puts it away. */
class CalendarClickCallback implements CalendarPickerView.CalendarPickerClickListener {
    private final AddRecordActivity activity;

    CalendarClickCallback(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.toggleCalendarPicker(false);
    }
}
