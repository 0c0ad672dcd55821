// Stand-in for the obfuscated ExoPlaybackException (`s`) bundled in the Movieous player SDK (not served):
// a playback error.
package com.google.android.exoplayer2;

public class s extends Exception {
    public s(String message) {
        super(message);
    }
}
