/*
 * Groups static helpers that each take a VideoController plus a position and percent, a play
 * state, or nothing.
 */
package video.movieous.droid.player.ui.widget;

public final class ControllerUtils {

    public static void updateProgress(VideoController controller, long position, int percent) {
    }

    public static void setPlayState(VideoController controller, int playState) {
    }

    public static void reset(VideoController controller) {
    }
}
