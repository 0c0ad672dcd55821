/*
 * Drives MyController against a fake player: the controller is attached to an activity's anchor
 * view, must then hold its own buttons, and its pause button must flip the player between playing
 * and paused.
 */
package cn.ralvitor.ecalendar.common.customviews;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.MediaController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.longshi.R;

@RunWith(RobolectricTestRunner.class)
public class MyControllerTest {
    /**
     * Starts out playing, with a 125 s clip at 65 s; only start and pause change its state, which
     * the tests read through playing.
     */
    static class Player implements MediaController.MediaPlayerControl {
        boolean playing = true;
        public void start() { playing = true; }
        public void pause() { playing = false; }
        public int getDuration() { return 125000; }
        public int getCurrentPosition() { return 65000; }
        public void seekTo(int pos) { }
        public boolean isPlaying() { return playing; }
        public int getBufferPercentage() { return 0; }
        public boolean canPause() { return true; }
        public boolean canSeekBackward() { return true; }
        public boolean canSeekForward() { return true; }
        public int getAudioSessionId() { return 0; }
    }

    /**
     * Builds an activity whose content is a bare FrameLayout, gives the controller the player and
     * then that layout as anchor, after which the controller's layout with its buttons is expected
     * to be found.
     */
    static MyController anchored(Player player) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(a);
        a.setContentView(anchor);
        MyController c = new MyController(a, true, "clip");
        c.setMediaPlayer(player);
        c.setAnchorView(anchor);
        return c;
    }

    /** Anchored, the controller shows its own layout with the pause and full-screen buttons. */
    @Test
    public void anchoredControllerShowsItsOwnButtons() {
        MyController c = anchored(new Player());
        assertNotNull(c.findViewById(R.id.pause));
        assertNotNull(c.findViewById(R.id.full_screen));
    }

    /** A tap on the pause button pauses the playing clip; a second tap plays it again. */
    @Test
    public void pauseButtonTogglesPlayback() {
        Player player = new Player();
        MyController c = anchored(player);
        // The player starts playing, so the first click must call pause and the second start.
        c.findViewById(R.id.pause).performClick();
        assertFalse(player.playing);
        c.findViewById(R.id.pause).performClick();
        assertTrue(player.playing);
    }
}
