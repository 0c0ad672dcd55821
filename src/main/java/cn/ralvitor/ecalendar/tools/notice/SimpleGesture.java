/*
 * Classifies a fling by its distance from the first touch to the last, not by its velocity. A
 * mostly vertical move calls swipeUp or swipeDown, which are empty here so that a subclass can
 * override them. A long rightward move closes the activity.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.ralvitor.ecalendar.common.EFragmentActivity;

/** A fling up or down on the detail screen calls swipeUp / swipeDown; one to the right closes the screen. */
public class SimpleGesture extends GestureDetector.SimpleOnGestureListener {
    private final EFragmentActivity activity;

    public SimpleGesture(EFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without a start event there is no distance, so the fling is left unconsumed.
        if (e1 == null) return false;
        float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
        // Vertical wins when its distance is more than twice the horizontal. For example, dx 40
        // and dy -100 is a swipe up, because screen y grows downward.
        if (Math.abs(dy) > 2 * Math.abs(dx)) {
            if (dy < 0) swipeUp();
            else swipeDown();
            return true;
        }
        // Closing needs a rightward move of more than a third of the screen width and more than
        // twice the vertical. On a 1080-pixel-wide screen, dx must exceed 360.
        if (dx > activity.getResources().getDisplayMetrics().widthPixels / 3 && dx > 2 * Math.abs(dy)) {
            activity.exitActivity();
            return true;
        }
        return false;
    }

    public void swipeUp() {
    }

    public void swipeDown() {
    }
}
