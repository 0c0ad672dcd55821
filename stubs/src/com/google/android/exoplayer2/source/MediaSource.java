// Stand-in for ExoPlayer's MediaSource as bundled in the Movieous player SDK (not served): the type the
// app's media source builders return.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
