package cn.lannenia.wlweather.weatherevent;

/**
 * 城市天气已从网络更新
 */
public class WeatherUpdatedEvent {
}
