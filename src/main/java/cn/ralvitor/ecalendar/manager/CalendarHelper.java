/*
 * A NetworkUtils with no added behaviour; getInstance always returns the one object created when
 * the class loads.
 */
package cn.ralvitor.ecalendar.manager;

/** 同 NetworkUtils */
public class CalendarHelper extends NetworkUtils {

    private static final CalendarHelper instance = new CalendarHelper();

    public static CalendarHelper getInstance() {
        return instance;
    }
}
