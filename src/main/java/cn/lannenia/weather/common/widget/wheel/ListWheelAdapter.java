/*
 * Exposes a List to a wheel as strings from each element's toString. The list reference is kept,
 * and get is called on every request. A null list yields zero items, an out-of-range index yields
 * null, and maxLength is returned as given.
 */
package cn.lannenia.weather.common.widget.wheel;

import java.util.List;

/**
 * List类型的适配器
 */

public class ListWheelAdapter<T> implements WheelAdapter {

    private List<T> items;
    private int maxLength;

    /**
     * 构造器
     *
     * @param items
     *          列表
     * @param maxLength
     *          最大长度
     */
    public ListWheelAdapter(List<T> items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index).toString();
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        return maxLength;
    }
}
