package cn.ralvitor.ecalendar.tools.wheel;

import cn.lannenia.weather.common.widget.wheel.RangeWheelAdapter;

/** The calendar's name for the number-range wheel adapter. */
public class NumericWheelAdapter extends RangeWheelAdapter {
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        super(minValue, maxValue, format);
    }
}
