/*
 * Opens VideoPlayerActivity under Robolectric with a url and a title in its extras, and checks
 * what the screen shows. One test reads the title view. The other fires the player's listeners by
 * hand through the ShadowVideoView of the platform VideoView inside the library VideoView:
 * loading, prepared, pause, completion and restart, reading the play button's label after each
 * step. Both tests go through open(), which initialises DensityUtils before the activity is
 * created.
 */
package cn.lannenia.weather.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import cn.lannenia.wlweather.utils.DensityUtils;
import cn.ralvitor.ecalendar.longshi.R;
import video.movieous.droid.player.ui.widget.VideoView;

/** The video player opens from its extras, shows the video's title over it, and its controls follow the playback. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /**
     * Rule instance through which open() starts the activity for each test.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The player with the url and title extras it reads. */
    private VideoPlayerActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // DensityUtils is initialised with the application before the activity is built, so the
        // screen finds it ready when it is created.
        DensityUtils.getInstance().init(app);
        // Playback events in these tests are fired by hand through the shadow, not driven by this
        // url.
        return screens.open(VideoPlayerActivity.class, new Intent(app, VideoPlayerActivity.class)
                .putExtra("extra_video_url", "http://127.0.0.1:1/video_fc.mp4")
                .putExtra("extra_video_title", "今日天气预报"));
    }

    @Test
    public void showsTheTitleOfTheVideo() {
        VideoPlayerActivity player = open();
        assertEquals("今日天气预报", ((TextView) player.findViewById(R.id.title_txt)).getText().toString());
    }

    @Test
    public void controlsShowLoadingAndPlayState() {
        VideoPlayerActivity player = open();
        View loading = player.findViewById(R.id.player_loading);
        TextView button = player.findViewById(R.id.player_play_txt);
        VideoView video = player.findViewById(R.id.video_view);
        // The library VideoView's first child is cast to the platform VideoView. Its Robolectric
        // shadow exposes the listeners the player registered and records the state set by start
        // and pause calls.
        ShadowVideoView media = shadowOf((android.widget.VideoView) video.getChildAt(0));
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Firing onPrepared by hand marks the media as ready. After that the loading view is
        // hidden and the button reads 暂停 (pause).
        media.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("暂停", button.getText().toString());
        button.performClick();
        // The shadow records the last state change on the platform view, so PAUSE shows that the
        // click reached pause().
        assertEquals(ShadowVideoView.PAUSE, media.getCurrentVideoState());
        assertEquals("播放", button.getText().toString());
        button.performClick();
        // Seeking to 5000 ms before completion leaves a non-zero position. The later check for 0
        // then shows that play after completion starts over instead of resuming from 5000.
        video.seekTo(5000);
        // Completion is fired with a null MediaPlayer, and the label has to turn back to 播放
        // (play).
        media.getOnCompletionListener().onCompletion(null);
        assertEquals("播放", button.getText().toString());
        // A click after completion restarts playback: the state becomes START, the position
        // returns to 0 and the label reads 暂停 again.
        button.performClick();
        assertEquals(ShadowVideoView.START, media.getCurrentVideoState());
        assertEquals(0, video.getCurrentPosition());
        assertEquals("暂停", button.getText().toString());
    }
}
