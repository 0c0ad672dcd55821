/*
 * Exposes a fixed array to a wheel as strings, using each element's toString. A null array counts
 * as zero items, and any index outside 0..length-1 returns null. The maximum length is passed
 * through unchanged.
 */
package cn.lannenia.weather.common.widget.wheel;

/**
 * 数组类型的适配器
 */

public class ArrayWheelAdapter<T> implements WheelAdapter {

    private T[] items;
    private int maxLength;

    /**
     * 构造器
     *
     * @param items
     *          数组
     */
    public ArrayWheelAdapter(T[] items) {
        // -1 is the "no maximum length" value the WheelAdapter contract allows.
        this(items, -1);
    }

    /**
     * 构造器
     *
     * @param items
     *          数组
     * @param maxLength
     *          最大长度
     */
    public ArrayWheelAdapter(T[] items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        return maxLength;
    }
}
