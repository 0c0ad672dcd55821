package cn.ralvitor.ecalendar;

/**
 * Told by the day, week and month pages when the selected date changes (month 1-based).
 */
public interface PageViewListener {
    void onDateChanged(int year, int month, int day);
}
