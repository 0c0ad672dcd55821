/*
 * An empty event with no fields; only its type carries meaning.
 */
package cn.lannenia.weather.module.vip.model.event;

public class SmsChangeEvent {
    public SmsChangeEvent() {
    }
}
