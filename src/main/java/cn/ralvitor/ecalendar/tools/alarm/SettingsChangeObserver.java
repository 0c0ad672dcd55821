package cn.ralvitor.ecalendar.tools.alarm;

import android.database.ContentObserver;

/** A change of the system settings (the 12/24-hour choice) redraws the clock in the new format. */
class SettingsChangeObserver extends ContentObserver {
    private final DigitalClock clock;

    SettingsChangeObserver(DigitalClock clock) {
        super(clock.handler);
        this.clock = clock;
    }

    @Override
    public void onChange(boolean selfChange) {
        clock.updateTimeFormat();
        clock.updateTime();
    }
}
