package cn.lannenia.wlweather.event;

/**
 * 气候提醒设置已变化
 */
public class ClimateConfigEvent {
}
