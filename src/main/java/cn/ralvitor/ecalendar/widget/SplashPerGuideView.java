/*
 * Inflates a permission guide layout into this frame, binds its text view through ButterKnife, and
 * keeps the frame hidden until fadeIn is called. fadeIn makes it visible, then fades the alpha up
 * to 1. hide only sets it to GONE and leaves the alpha at 1, so a later fadeIn shows the frame
 * with no visible fade.
 */
package cn.ralvitor.ecalendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;

public class SplashPerGuideView extends FrameLayout {

    TextView mPermissionStorageTxt;

    public SplashPerGuideView(Context context) {
        this(context, null);
    }

    public SplashPerGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashPerGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this frame itself, so binding searches this
        // view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_per_guide_view, this, true);
        ButterKnife.bind(this, view);

        // Starts hidden and fully transparent until fadeIn() is called
        setAlpha(0);
        setVisibility(View.GONE);
    }

    public void fadeIn() {
        setVisibility(View.VISIBLE);
        // The fade starts after a 500 ms delay and lasts 500 ms, so the frame is fully opaque
        // about one second after the call.
        animate()
                .alpha(1)
                .setDuration(500)
                .setStartDelay(500)
                .start();
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
