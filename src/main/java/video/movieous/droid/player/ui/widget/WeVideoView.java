/*
 * Extends VideoView to turn player callbacks and its own start, pause, stop, completion and error
 * handling into integer play states, which it stores and pushes to the attached playController and
 * optional listeners. Player callbacks arrive on the player's side and are re-posted to the UI
 * thread through the constructor's context cast to Activity, so that context must be an Activity.
 * Once playback starts, a TaskHandler loop polls the position every 50 ms and feeds the controller
 * until stop, prepare or release clears the handler's queue. On error it retries by setting the
 * stored path again and starting.
 */
package video.movieous.droid.player.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import cn.lannenia.wlweather.analytics.PlaybackEventListener;
import cn.lannenia.wlweather.handler.TaskHandler;
import cn.lannenia.wlweather.listener.OnCompletionListener;
import cn.lannenia.wlweather.listener.OnPreparedListener;

import com.google.android.exoplayer2.s;

public class WeVideoView extends VideoView implements OnPreparedListener, OnCompletionListener, PlaybackEventListener {

    private PreparedListener preparedListener;
    /**
     * Play state passed to the controller: -1 error, 0 idle, 1 preparing, 2 prepared/ready,
     * 3 playing, 4 paused, 5 completed, 6 buffering.
     */
    private int playState = 0;
    /**
     * Set once the polled position passes 3000 ms, and cleared when a poll sees the position move
     * backwards.
     */
    private boolean reachedThreshold;
    private TaskHandler handler;
    private Runnable progressRunnable;
    /**
     * Position from the previous poll, used to detect a backward jump such as a seek back or a
     * restart.
     */
    private long lastPosition;
    private String videoPath;
    /**
     * Incremented on every error; only an error that leaves it below two triggers a retry.
     */
    private int errorCount;
    private VideoPlayListener playListener;
    private PlayErrorListener playErrorListener;
    private Context context;
    /**
     * Makes release() run super.release() once per path; setVideoPath clears it again.
     */
    private boolean released;

    private void initView() {
        setAnalyticsListener(this);
        setReleaseOnDetachFromWindow(false);
        setOnPreparedListener(this);
        setOnTouchListener(null);
        handler = new TaskHandler();

    }

    public WeVideoView(Context context) {
        this(context, null);
    }

    public WeVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        this.playListener = listener;
    }

    public void setPlayErrorListener(PlayErrorListener errorListener) {
        this.playErrorListener = errorListener;
    }

    public void setPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        super.setRepeatMode(repeatMode);
        // 0: repeat off
        if (repeatMode == 0) {
            // With repeat on, no completion listener is set, so handleComplete and state 5 only
            // occur for non-repeating playback.
            setOnCompletionListener(this);
        } else {
            setOnCompletionListener(null);
        }
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        // Clearing the flag lets the next release() reach super.release() for this new source;
        // state 1 marks preparing.
        released = false;
        setPlayState(1);
        videoPath = path;
    }

    private void setPlayState(int state) {
        // Kept locally so isStateIdle can answer even when no controller is attached.
        playState = state;
        if (playController != null) {
            playController.setPlayState(state);
        }
    }

    protected boolean isStateIdle() {
        return playState == 0;
    }


    private void notifyStarted() {
        if (playListener != null) {
            playListener.onVideoStart();
        }
        handler.post(this::scheduleProgressUpdate);
    }

    private void handleStopped() {
        // Drops any queued progress poll, which ends the polling loop because each poll schedules
        // the next.
        handler.removeCallbacksAndMessages(null);
        if (playListener != null) {
            playListener.onVideoStop();
        }
    }

    private void handleComplete() {
        if (playListener != null) {
            playListener.onVideoComplete();
        }
        setPlayState(5);
    }

    /**
     * Maps the player state (1 idle, 2 buffering, 3 ready, 4 ended) to the controller's play state.
     */
    private void handlePlayerState(int state) {
        // Values other than 1 to 4 leave the play state unchanged; both idle (1) and ended (4) map
        // to 0.
        switch (state) {
            case 1:
                setPlayState(0);
                break;
            case 2:
                setPlayState(6);
                break;
            case 3:
                setPlayState(2);
                break;
            case 4:
                setPlayState(0);
                break;

        }
    }

    @Override
    public void onPlayerStateChanged(EventInfo eventTime, boolean playWhenReady,
                  int playbackState) {
        ((Activity)context).runOnUiThread(() -> {
            handlePlayerState(playbackState);
        });
    }

    private void handlePrepared() {
        if (playListener != null) {
            playListener.onVideoStart();
        }
        setPlayState(3);
        // Clearing first keeps repeated start() calls from running several polling loops at once.
        handler.removeCallbacksAndMessages(null);
        handler.post(this::scheduleProgressUpdate);
    }

    private void scheduleProgressUpdate() {
        if (progressRunnable == null) {
            // Created once and reused, so every scheduled poll is the same Runnable instance.
            progressRunnable = this::updateProgress;
        }
        handler.postDelayed(progressRunnable, 50);
    }

    private void updateProgress() {
        long progress = (int)getCurrentPosition();
        // Example: last poll 5000, this poll 1200, so the position went back and the threshold
        // flag is reset.
        if (progress < lastPosition) {
            reachedThreshold = false;
        }

        lastPosition = progress;
        if (playController != null) {
            playController.updateProgress(progress, getBufferPercentage());
        }
        // Rescheduling before the threshold check keeps the loop running on every poll until the
        // handler is cleared.
        scheduleProgressUpdate();
        // Example: a poll at 3050 with the flag clear sets it; later polls above 3000 leave it
        // set.
        if (lastPosition > 3000 && !reachedThreshold) {
            reachedThreshold = true;
        }
    }


    private void handleError(@Nullable s error) {
        // The error state reaches the controller before the error listener is told.
        setPlayState(-1);
        if (playErrorListener != null) {
            playErrorListener.onPlayError();
        }
        if (error != null) {
            Log.w("VideoView", "Current video play error " + error.getMessage() + " replay count " + errorCount);
        }
        // Trace: first error takes the count 0 to 1, which is below 2, so it retries; the second
        // takes it to 2 and stops retrying.
        errorCount++;
        if (errorCount < 2) {
            retry();
        }
    }

    @Override
    public void onPlayerError(EventInfo eventTime, @Nullable s error) {
        ((Activity)context).runOnUiThread(() -> {
            handleError(error);
        });
    }

    @Override
    public void onRenderedFirstFrame(EventInfo eventTime, @Nullable Surface surface) {
        ((Activity)context).runOnUiThread(() -> {
            handleRenderedFirstFrame();
        });
    }

    private void handleRenderedFirstFrame() {
        if (playController != null) {
            playController.onFirstFrame();
        }
    }

    @Override
    public void pause() {
        pause(false);
    }

    @Override
    public void pause(boolean closeThread) {
        // The player is paused on the calling thread, while listeners and state 4 are updated
        // later on the UI thread.
        super.pause(closeThread);
        ((Activity)context).runOnUiThread(() -> {
            notifyPaused();
        });
    }

    private void notifyPaused() {
        if (playListener != null) {
            playListener.onVideoPause();
        }
        setPlayState(4);
    }


    @Override
    public boolean restart() {
        ((Activity)context).runOnUiThread(() -> {
            notifyStarted();
        });

        return super.restart();
    }

    @Override
    public void seekTo(long position) {
        super.seekTo(position);

    }

    @Override
    public void start() {
        super.start();
        ((Activity)context).runOnUiThread(() -> {
            // Sets state 3 and restarts polling after the player has been started.
            handlePrepared();
        });
    }

    @Override
    public void onPrepared() {
        ((Activity)context).runOnUiThread(() -> {
            notifyPrepared();
        });
    }

    private void notifyPrepared() {
        if (preparedListener != null) {
            preparedListener.onPrepared();
            // State 2 is only set when a PreparedListener is registered.
            setPlayState(2);
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        ((Activity)context).runOnUiThread(() -> {
            handleStopped();
        });
    }

    @Override
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Returns after clearing the handler when released since the last setVideoPath, so a
        // second release skips super.release().
        if (released) {
            return;
        }
        released = true;
        // Marks idle before the underlying player is released.
        setPlayState(0);
        super.release();
    }

    public void retry() {
        // Without a previously set path this does nothing; otherwise state goes to 1 via
        // setVideoPath, then to 3 via start.
        if (videoPath != null) {
            setVideoPath(videoPath);
            start();
        }

    }


    @Override
    public void onCompletion() {
        ((Activity)context).runOnUiThread(() -> {
            handleComplete();

        });
    }

    public interface PreparedListener {
        void onPrepared();
    }

    public interface PlayErrorListener {
        void onPlayError();
    }

    public interface VideoPlayListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoStop();

        void onVideoComplete();

    }

}
