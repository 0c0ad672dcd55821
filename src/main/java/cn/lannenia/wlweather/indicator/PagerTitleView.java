package cn.lannenia.wlweather.indicator;

/**
 * One tab title: onSelected is called when its page is selected, onDeselected when it is deselected.
 */
public interface PagerTitleView {

    void onDeselected(int index, int totalCount);

    void onSelected(int index, int totalCount);
}
