package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.tools.task.view.CalendarPickerView;

/** A time picked in the record's picker shows at once. */
class CalendarTimeCallback implements CalendarPickerView.CalendarPickerCallback {
    private final AddRecordActivity activity;

    CalendarTimeCallback(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(String timeBean, boolean endChanged) {
        activity.applySelectTime(timeBean, endChanged);
    }
}
