package cn.lannenia.wlweather.event;

/**
 * Posted when the shown city changes; skipRefresh tells the city pager not to reload.
 */
public class LocateChangeEvent {
    public final String city;
    public final boolean skipRefresh;

    public LocateChangeEvent(String city) {
        this(city, false);
    }

    public LocateChangeEvent(String city, boolean skipRefresh) {
        this.city = city;
        this.skipRefresh = skipRefresh;
    }
}
