/*
 * Wraps the ImageView draw in a catch of every RuntimeException, not only one from a recycled
 * bitmap, and logs its message as a warning.
 */
package cn.lannenia.weather.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.ralvitor.logger.Logger;

/**
 * An ImageView that skips a frame instead of crashing when its bitmap was recycled.
 */
public class SafeImageView extends AppCompatImageView {

    public SafeImageView(Context context) {
        super(context);
    }

    public SafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            Logger.warn("Draw image failed: " + e.getMessage());
        }
    }
}
