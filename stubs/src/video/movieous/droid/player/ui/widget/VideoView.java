// Stand-in for the Movieous player SDK's VideoView (not served), built on android.widget.VideoView: plays a
// path, loops unless repeat mode is 0, shows a preview image until the first frame, and reports state
// (2 buffering, 3 ready, 4 ended), errors and the first frame to the analytics listener. It tells its controls
// that it loads while it buffers, and its play state (3 playing, 4 paused, 5 completed, as WeVideoView numbers).
// Obfuscated names the app calls: h0() = start, X() = pause, b0() = release.
package video.movieous.droid.player.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.lannenia.wlweather.analytics.PlaybackEventListener;
import cn.lannenia.wlweather.listener.OnCompletionListener;
import cn.lannenia.wlweather.listener.OnPreparedListener;

import com.google.android.exoplayer2.s;

public class VideoView extends RelativeLayout {
    protected VideoController playController;
    private final android.widget.VideoView videoView;
    private final ImageView previewImageView;
    private PlaybackEventListener analyticsListener;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private boolean releaseOnDetachFromWindow = true;
    private int repeatMode;
    private boolean hasVideo;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new android.widget.VideoView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(videoView, videoParams);
        previewImageView = new ImageView(context);
        previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(repeatMode != 0);
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
            stateChanged(3);
        });
        videoView.setOnCompletionListener(mp -> {
            stateChanged(4);
            playStateChanged(5);
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (analyticsListener != null) {
                analyticsListener.onPlayerError(new EventInfo(), new s("MediaPlayer error " + what + ", " + extra));
            }
            return true;
        });
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                previewImageView.setVisibility(GONE);
                if (analyticsListener != null) {
                    analyticsListener.onRenderedFirstFrame(new EventInfo(), null);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                stateChanged(2);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                stateChanged(3);
            }
            return false;
        });
    }

    private void stateChanged(int playbackState) {
        if (playController != null) {
            playController.setLoading(playbackState == 2);
        }
        if (analyticsListener != null) {
            analyticsListener.onPlayerStateChanged(new EventInfo(), videoView.isPlaying(), playbackState);
        }
    }

    private void playStateChanged(int playState) {
        if (playController != null) {
            playController.setPlayState(playState);
        }
    }

    public void setAnalyticsListener(PlaybackEventListener listener) {
        analyticsListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setReleaseOnDetachFromWindow(boolean release) {
        releaseOnDetachFromWindow = release;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setScaleType(Enum<?> scaleType) {
    }

    public void setControls(VideoController controls) {
        if (playController != null) {
            playController.detachFromVideoView(this);
        }
        playController = controls;
        if (controls != null) {
            controls.attachToVideoView(this);
        }
    }

    public ImageView getPreviewImageView() {
        return previewImageView;
    }

    public void setPreviewImage(Drawable drawable) {
        previewImageView.setImageDrawable(drawable);
    }

    public void setVideoPath(String path) {
        hasVideo = path != null;
        previewImageView.setVisibility(VISIBLE);
        videoView.setVideoPath(path);
        stateChanged(2);
    }

    public void start() {
        videoView.start();
        playStateChanged(3);
    }

    public void pause() {
        pause(false);
    }

    public void pause(boolean closeThread) {
        videoView.pause();
        playStateChanged(4);
    }

    public boolean restart() {
        if (!hasVideo) {
            return false;
        }
        videoView.seekTo(0);
        videoView.start();
        playStateChanged(3);
        return true;
    }

    public void seekTo(long position) {
        videoView.seekTo((int) position);
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    public void release() {
        hasVideo = false;
        videoView.stopPlayback();
    }

    public void h0() {
        start();
    }

    public void X() {
        pause();
    }

    public void b0() {
        release();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releaseOnDetachFromWindow) {
            release();
        }
    }
}
