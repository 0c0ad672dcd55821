/*
 * Declares an overlay that draws itself onto a Canvas and reports its priority, z-index and
 * position.
 */
package cn.lannenia.wlweather.map;

import android.graphics.Canvas;

import com.amap.api.maps2d.model.LatLng;

/**
 * 绘制覆盖物的抽象定义
 */
public interface IOverlayDrawable {

    void draw(Canvas canvas);

    int getPriority();

    float getZIndex();

    LatLng getPosition();
}
