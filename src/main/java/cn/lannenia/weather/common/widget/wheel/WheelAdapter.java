package cn.lannenia.weather.common.widget.wheel;

/**
 * 滚轮适配器
 */

public interface WheelAdapter {

    /**
     * 获取项目的数量
     *
     * @return 项目的数量
     */
    int getItemsCount();

    /**
     * 获取项目
     *
     * @param index
     *          索引
     * @return 给定索引的项（字符串）
     */
    String getItem(int index);

    /**
     * Gets maximum item length.
     *
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
