package cn.ralvitor.eloader.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView drawn plain, as a circle, or with rounded corners.
 */
public class ETImageView extends AppCompatImageView {

    public enum DisplayMode {NORMAL, CIRCLE, ROUNDED}

    private static final float ROUND_RADIUS_DP = 8;
    private final Path clip = new Path();
    private DisplayMode displayMode = DisplayMode.NORMAL;

    public ETImageView(Context context) {
        super(context);
    }

    public ETImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (displayMode == DisplayMode.NORMAL) {
            super.onDraw(canvas);
            return;
        }
        clip.reset();
        if (displayMode == DisplayMode.CIRCLE) {
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            float radius = ROUND_RADIUS_DP * getResources().getDisplayMetrics().density;
            clip.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
