package cn.ralvitor.eloader.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose pictures are shown plain, cut to a circle, or with rounded corners. */
public class ETImageView extends ImageView {
    public enum DisplayMode { NORMAL, CIRCLE, ROUNDED }

    DisplayMode displayMode = DisplayMode.NORMAL;
    int roundedPixel = 8;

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
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /** Corner radius in dp for ROUNDED; setting it switches to ROUNDED. */
    public void setImageRoundedPixel(int dp) {
        roundedPixel = dp;
        displayMode = DisplayMode.ROUNDED;
    }
}
