package cn.ralvitor.ecalendar.tools.alarm;

/** Told by DigitalClock on each time update, and at midnight that the date changed. */
public interface DateChangedListener {
    void onDateChanged();

    void onTimeChanged();
}
