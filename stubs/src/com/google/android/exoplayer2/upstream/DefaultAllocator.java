// Stand-in for ExoPlayer's DefaultAllocator as bundled in the Movieous player SDK (not served): it only
// records whether buffers are trimmed on reset and the size of each one.
package com.google.android.exoplayer2.upstream;

public class DefaultAllocator {
    private final boolean trimOnReset;
    private final int individualAllocationSize;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }
}
