/*
 * Wraps a plain ImageView and one AlphaAnimation; start runs the animation on the view and stop
 * clears it.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.longshi.R;

/** The ringing bell of the reminder screens: it blinks while started. */
public class AlarmContentView {
    private final ImageView view;
    private final Animation blink = new AlphaAnimation(1f, 0.3f);

    public AlarmContentView(Context context) {
        view = new ImageView(context);
        view.setImageResource(R.drawable.icon);
        // Fades between full and 30% opacity over 500 ms, reversing each time and repeating until
        // stop. One full blink therefore takes a second.
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
    }

    public View getView() {
        return view;
    }

    public void start() {
        view.startAnimation(blink);
    }

    public void stop() {
        view.clearAnimation();
    }
}
