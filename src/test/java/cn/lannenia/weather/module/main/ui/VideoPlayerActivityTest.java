package cn.lannenia.weather.module.main.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.wlweather.utils.DensityUtils;
import cn.ralvitor.ecalendar.longshi.R;

/** The video player opens from its extras and shows the video's title over it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void showsTheTitleOfTheVideo() {
        Application app = RuntimeEnvironment.getApplication();
        DensityUtils.getInstance().init(app);
        VideoPlayerActivity player = screens.open(VideoPlayerActivity.class, new Intent(app, VideoPlayerActivity.class)
                .putExtra("extra_video_url", "http://127.0.0.1:1/video_fc.mp4")
                .putExtra("extra_video_title", "今日天气预报"));
        assertEquals("今日天气预报", ((TextView) player.findViewById(R.id.title_txt)).getText().toString());
    }
}
