package cn.lannenia.wlweather.event;

/**
 * Posted when fresh weather was saved.
 */
public class WeatherUpdatedEvent {
}
