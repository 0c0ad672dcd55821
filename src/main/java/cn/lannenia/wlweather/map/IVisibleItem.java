/*
 * Declares an item with a z-index, a visibility check and removal.
 */
package cn.lannenia.wlweather.map;

/**
 * 自绘可见实体
 */
public interface IVisibleItem {
    float getZIndex();

    void remove();

    boolean isVisible();
}
