/*
 * Abstract receiver that subclasses implement to accept a Drawable.
 */
package cn.lannenia.wlweather.drawing;

import android.graphics.drawable.Drawable;

/**
 * 接收Drawable的目标
 */
public abstract class DrawableTarget {
    public abstract void setDrawable(Drawable drawable);
}
