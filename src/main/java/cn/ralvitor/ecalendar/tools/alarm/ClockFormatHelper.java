/*
 * Keeps the 12/24-hour mode and writes AM or PM into the clock's label, hiding the label in
 * 24-hour mode.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;

/** The clock's AM/PM label: shown only in 12-hour mode. */
class ClockFormatHelper {
    private final TextView amPm;
    private boolean twelveHour;

    ClockFormatHelper(DigitalClock clock) {
        amPm = (TextView) clock.findViewById(R.id.am_pm);
    }

    void setTwelveHour(boolean twelveHour) {
        this.twelveHour = twelveHour;
    }

    /**
     * Visibility is only applied here, so a change of mode shows at the next setAm call.
     */
    void setAm(boolean am) {
        amPm.setText(am ? R.string.am : R.string.pm);
        amPm.setVisibility(twelveHour ? TextView.VISIBLE : TextView.GONE);
    }
}
