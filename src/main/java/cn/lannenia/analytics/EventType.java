/*
 * Event kinds, each carrying the lowercase name that getValue() returns.
 */
package cn.lannenia.analytics;

public enum EventType {
    VIEW("view"), CLICK("click"), PAGE_VIEW_START("page_view_start");

    private final String value;

    EventType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
