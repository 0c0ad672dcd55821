package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.tools.task.view.CalendarPickerView;

/** "Done" in the picker puts it away. */
class TimeSelectListener implements CalendarPickerView.CalendarPickerClickListener {
    private final SettingNoticeDateActivity activity;

    TimeSelectListener(SettingNoticeDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.selectTimeContainer.setVisibility(View.GONE);
    }
}
