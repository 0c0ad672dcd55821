/*
 * Answers the my-day panel from ECalendarFragment: the date comes from the fragment's selection,
 * and show adds the panel to mainFrame at full size.
 */
package cn.ralvitor.ecalendar;

import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.myday.MydayPanel;

/**
 * Puts the "my day" panel over the calendar for the selected date.
 */
class MydayManager implements MydayPanel.Manager {
    private final ECalendarFragment fragment;

    MydayManager(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int[] getDate() {
        return fragment.getSelectedDate();
    }

    @Override
    public void show(View panel) {
        // The add is skipped when the fragment already reports the panel shown, so repeated calls
        // don't add it twice.
        if (!fragment.isMydayShown()) {
            fragment.mainFrame.addView(panel, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
