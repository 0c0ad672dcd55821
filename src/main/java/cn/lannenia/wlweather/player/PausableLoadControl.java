/*
 * Extends q so that buffering can be suspended on demand. While the volatile paused flag is set,
 * the overridden e returns false without consulting the superclass; otherwise the superclass
 * decides. pause and resume set the flag, which can be done from any thread, and log the new
 * value.
 */
package cn.lannenia.wlweather.player;

import cn.ralvitor.logger.Logger;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

import com.google.android.exoplayer2.q;

/**
 * Description: 根据控制可暂停缓冲
 */
public class PausableLoadControl extends q {
    private volatile boolean paused;

    @Override
    public boolean e(long bufferedDurationUs, float playbackSpeed) {
        if (paused) {
            return false;
        }
        return super.e(bufferedDurationUs, playbackSpeed);
    }

    public PausableLoadControl() {}

    public PausableLoadControl(
            int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        // Allocation uses ExoPlayer's DefaultAllocator with 65536-byte segments, trimmed on reset;
        // the remaining values go straight to the superclass.
        super(
                new DefaultAllocator(true, 65536),
                minBufferMs,
                minBufferMs,
                maxBufferMs,
                bufferForPlaybackMs,
                bufferForPlaybackAfterRebufferMs,
                -1,
                true,
                0,
                false);
    }

    private boolean defaultPaused;

    public boolean isPausedFlag() {
        return paused;
    }

    public void pause() {
        paused = true;
        Logger.debug("ULoadControl: isPaused = " + paused);
    }

    public void resume() {
        paused = false;
        Logger.debug("ULoadControl: isPaused = " + paused);
    }
}
