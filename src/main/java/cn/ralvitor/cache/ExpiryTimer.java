/*
 * Checks whether a span in milliseconds has passed since a start time; a duration of zero or less
 * becomes Long.MAX_VALUE, so it never expires.
 */
package cn.ralvitor.cache;

public class ExpiryTimer {

    public ExpiryTimer(long startTime, long duration) {
        this.startTime = startTime;
        this.duration = duration;
        if (duration <= 0) {
            this.duration = Long.MAX_VALUE;
        }
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - startTime > duration;
    }

    public long getRemainingTime() {
        // With start 1000 and duration 500, at 1600 this gives -100, and isExpired is true.
        return duration - (System.currentTimeMillis() - startTime);
    }

    private long startTime;
    private long duration;
}
