package cn.lannenia.wlweather.event;

/**
 * 当前城市变化（city 为城市标签）；skipRefresh 为 true 时天气页不必重建城市列表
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
