package cn.ralvitor.ecalendar;

import android.view.View;

/**
 * The month page's "my day" button opens the panel for the selected date.
 */
class MydayViewOnClickListen implements View.OnClickListener {
    private final ECalendarFragment fragment;

    MydayViewOnClickListen(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mydayPanel == null) {
            fragment.showMydayPanel();
        } else {
            fragment.mydayPanel.load();
        }
    }
}
