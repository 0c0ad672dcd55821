package cn.ralvitor.ecalendar;

/**
 * Work put off until the calendar is on screen: location, then weather.
 */
class DelayedInitRunnable implements Runnable {
    private final ECalendarFragment fragment;

    DelayedInitRunnable(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.initLocation();
        fragment.refreshWeatherAsync();
    }
}
