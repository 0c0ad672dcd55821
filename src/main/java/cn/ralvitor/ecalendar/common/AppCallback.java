package cn.ralvitor.ecalendar.common;

/**
 * Told by ApplicationManager when the calendar data changed.
 */
public interface AppCallback {
    void onDataChanged();
}
