package cn.ralvitor.ecalendar;

/** State shared across screens and widgets for the app's lifetime. */
public class AppState {
    /** Set when the trend widget is switched to another city. */
    public static boolean widgetCityChanged;
}
