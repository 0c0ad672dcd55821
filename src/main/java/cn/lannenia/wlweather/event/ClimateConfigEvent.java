package cn.lannenia.wlweather.event;

/**
 * Posted when the temperature alert settings change.
 */
public class ClimateConfigEvent {
}
