/*
 * Static wrappers that pass each call unchanged to the same-named RangeBase method.
 */
package cn.lannenia.wlweather.math;

public final class RangeUtils extends RangeBase {
    public static int minValue(int i, int i2) {
        return RangeBase.minValue(i, i2);
    }

    public static int maxValue(int i, int i2) {
        return RangeBase.maxValue(i, i2);
    }

    public static Range rangeOf(int i, int i2) {
        return RangeBase.rangeOf(i, i2);
    }
}
