package cn.lannenia.weather.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import video.movieous.droid.player.ui.widget.VideoController;
import video.movieous.droid.player.ui.widget.VideoView;

/** The player's control layer: it lies over the video it is attached to and shows or hides. */
public class WePlayerControl extends FrameLayout implements VideoController {

    public WePlayerControl(Context context) {
        super(context);
    }

    @Override
    public void attachToVideoView(@NonNull VideoView videoView) {
        videoView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void detachFromVideoView(@NonNull VideoView videoView) {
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
    }

    @Override
    public void setLoading(boolean loading) {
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
