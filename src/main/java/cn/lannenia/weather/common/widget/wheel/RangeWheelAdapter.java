/*
 * Presents the consecutive integers minValue..maxValue, inclusive, as wheel items. Item i is
 * minValue + i, formatted with String.format when a format is set. For example, 1..12 gives 12
 * items, with index 0 showing 1.
 */
package cn.lannenia.weather.common.widget.wheel;

/**
 * 数值类型的适配器
 */

public class RangeWheelAdapter implements WheelAdapter {

    // 最大值
    private int maxValue;

    // 最小值
    private int minValue;

    // 格式，为null时直接输出数值
    private String format;

    /**
     * 构造器
     *
     * @param minValue
     *          最小值
     * @param maxValue
     *          最大值
     * @param format
     *          格式
     */
    public RangeWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        // Width is the digit count of the larger absolute bound, plus one for a minus sign when
        // minValue is negative. For example, -5..12 gives 2 digits for 12, plus 1, so 3. Any extra
        // width added by the format string is not counted.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
    }
}
