/*
 * Player callbacks, each given an EventInfo for the moment of the event: state changes, errors and
 * the first rendered frame.
 */
package cn.lannenia.wlweather.analytics;

import android.view.Surface;

import com.google.android.exoplayer2.s;

import video.movieous.droid.player.ui.widget.EventInfo;

public interface PlaybackEventListener {
    void onPlayerStateChanged(EventInfo eventTime, boolean playWhenReady, int playbackState);

    void onPlayerError(EventInfo eventTime, s error);

    void onRenderedFirstFrame(EventInfo eventTime, Surface surface);
}
