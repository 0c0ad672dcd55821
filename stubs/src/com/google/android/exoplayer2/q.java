// Stand-in for the obfuscated DefaultLoadControl (`q`) bundled in the Movieous player SDK (not served):
// e() = shouldContinueLoading, which keeps loading below the minimum buffer and stops at the maximum.
package com.google.android.exoplayer2;

public class q {
    private final long minBufferUs;
    private final long maxBufferUs;
    private boolean isBuffering;

    public q() {
        this(null, 15000, 15000, 50000, 2500, 5000, -1, true, 0, false);
    }

    protected q(Object allocator, int minBufferAudioMs, int minBufferVideoMs, int maxBufferMs,
                int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs, int targetBufferBytes,
                boolean prioritizeTimeOverSizeThresholds, int backBufferDurationMs, boolean retainBackBufferFromKeyframe) {
        minBufferUs = Math.max(minBufferAudioMs, minBufferVideoMs) * 1000L;
        maxBufferUs = maxBufferMs * 1000L;
    }

    public boolean e(long bufferedDurationUs, float playbackSpeed) {
        if (bufferedDurationUs < minBufferUs) {
            isBuffering = true;
        } else if (bufferedDurationUs >= maxBufferUs) {
            isBuffering = false;
        }
        return isBuffering;
    }
}
