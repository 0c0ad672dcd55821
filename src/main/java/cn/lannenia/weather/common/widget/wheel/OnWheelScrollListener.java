package cn.lannenia.weather.common.widget.wheel;

/**
 * 滚轮滚动时侦听器
 */

public interface OnWheelScrollListener {

    /**
     * 滚动开始时回调
     *
     * @param wheel
     *          滑轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动停止时回调
     *
     * @param wheel
     *          滑轮
     */
    void onScrollingFinished(WheelView wheel);
}
