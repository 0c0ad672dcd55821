package cn.lannenia.weather.common.widget.wheel;

/**
 * 当滑轮发生变化时改变侦听器
 */

public interface OnWheelChangedListener {

    /**
     * 在滑轮移位时回调
     *
     * @param wheel
     *          滑轮
     * @param oldValue
     *          旧值
     * @param newValue
     *          新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
