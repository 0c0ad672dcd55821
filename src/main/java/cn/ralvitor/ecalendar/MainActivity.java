package cn.ralvitor.ecalendar;

/**
 * The main screen under the name the settings screens start it by.
 */
public class MainActivity extends ECalendar {

    public interface MainPageListener {
    }

    public interface ListCallback {
    }
}
