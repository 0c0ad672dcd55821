/*
 * A full-size overlay that attachToVideoView adds onto the video view, keeping a reference to that
 * view for the play button. The player drives it through setPlayState and setLoading, and the
 * button's label and click action both follow the stored state. Seek, lock, duration, progress and
 * first-frame calls are accepted and ignored.
 */
package cn.lannenia.weather.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import video.movieous.droid.player.ui.widget.VideoController;
import video.movieous.droid.player.ui.widget.VideoView;

/**
 * The player's control layer: it lies over the video it is attached to and shows or hides. It shows a
 * loading sign and a play/pause button; play states are numbered as WeVideoView numbers them.
 */
public class WePlayerControl extends FrameLayout implements VideoController {

    private final ProgressBar loadingBar;
    private final TextView playTxt;
    private VideoView videoView;
    /**
     * Starts at 0, so a click before any state arrives calls start().
     */
    private int playState;

    public WePlayerControl(Context context) {
        super(context);
        inflate(context, R.layout.view_player_control, this);
        loadingBar = findViewById(R.id.player_loading);
        playTxt = findViewById(R.id.player_play_txt);
        // 3 playing pauses, 5 completed plays again from the start, any other state starts.
        playTxt.setOnClickListener(v -> {
            if (playState == 3) {
                videoView.pause();
            } else if (playState == 5) {
                videoView.restart();
            } else {
                videoView.start();
            }
        });
    }

    @Override
    public void attachToVideoView(@NonNull VideoView videoView) {
        this.videoView = videoView;
        // Added as a match-parent child, so it covers the whole video.
        videoView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void detachFromVideoView(@NonNull VideoView videoView) {
        // Only the view is removed; the stored videoView stays, so the button still targets it.
        videoView.removeView(this);
    }

    @Override
    public void setSeekEnabled(boolean enabled) {
    }

    @Override
    public void setLocked(boolean locked) {
    }

    @Override
    public void setDuration(long duration) {
    }

    @Override
    public void updateProgress(long progress, int percentProgress) {
    }

    @Override
    public void setPlayState(int state) {
        playState = state;
        // Only state 3 shows the pause label and every other state shows play, matching the click
        // handler.
        playTxt.setText(state == 3 ? R.string.video_pause : R.string.video_play);
    }

    @Override
    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
        loadingBar.setVisibility(loading ? VISIBLE : GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onFirstFrame() {
    }
}
