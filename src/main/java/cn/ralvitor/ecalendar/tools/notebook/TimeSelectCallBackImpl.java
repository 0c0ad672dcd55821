package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.tools.task.view.CalendarPickerView;

/** A time picked in the picker shows at once; picking an end gives the event one. */
class TimeSelectCallBackImpl implements CalendarPickerView.CalendarPickerCallback {
    private final SettingNoticeDateActivity activity;

    TimeSelectCallBackImpl(SettingNoticeDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(String timeBean, boolean endChanged) {
        activity.restoreSelectTime(timeBean, endChanged || activity.hasEndDate);
    }
}
