/*
 * Resizes an image view's height so its drawable keeps its aspect ratio when shown at the full
 * screen width. Each constructor leads to the three-argument one, which posts the adjustment so it
 * runs after construction, once a layout-supplied drawable and the layout params exist.
 */
package cn.lannenia.weather.module.mine.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.lannenia.wlweather.utils.ScreenUtils;

/**
 * <pre>
 *     desc:会自动适应当前手机屏幕宽度的ImageView
 * </pre>
 */
public class ResizeImageView extends android.support.v7.widget.AppCompatImageView {

    public ResizeImageView(Context context) {
        this(context, null);
    }

    public ResizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        post(this::adjustHeightToWidth);
    }

    /**
     * Example: screen width 1080 and drawable 540×300 give a ratio of 0.5556 and a new height of
     * 600. A drawable at least as wide as the screen leaves the height unchanged.
     */
    private void adjustHeightToWidth() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int imageViewWidth = ScreenUtils.getScreenWidth(getContext());
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            if (drawableWidth < imageViewWidth) {
                float scaleHW = drawableHeight * 1.0f / drawableWidth;
                int newHeight = (int) (imageViewWidth * scaleHW);
                getLayoutParams().height = newHeight;
            }
        }
    }
}
