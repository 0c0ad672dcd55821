package cn.lannenia.weather.common.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class ColorUtils {

    /**
     * The colour with its alpha replaced, alpha clamped to 0..255.
     */
    public static int adjustAlpha(int color, int alpha) {
        int a = Math.max(0, Math.min(255, alpha));
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * A shape filled with a left-to-right gradient and an optional stroke. One radius rounds every
     * corner; four give top-left, top-right, bottom-right and bottom-left.
     */
    public static GradientDrawable createGradientDrawable(int strokeWidth, int strokeColor, int shape,
                                                          int startColor, int endColor, float... radii) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        drawable.setShape(shape);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        if (radii.length == 1) {
            drawable.setCornerRadius(radii[0]);
        } else if (radii.length == 4) {
            drawable.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]});
        }
        return drawable;
    }
}
