package cn.lannenia.wlweather.indicator;

/**
 * One tab title: a is called when its page is selected, c when it is deselected.
 */
public interface PagerTitleView {

    void a(int index, int totalCount);

    void c(int index, int totalCount);
}
