package cn.ralvitor.ecalendar.common;

/** Marks a recording or video in a note's text by its media id. */
public class MediaKeySpan {
    private final String key;
    final String src;

    public MediaKeySpan(String key, String src) {
        this.key = key;
        this.src = src;
    }

    public String getKey() {
        return key;
    }
}
