package cn.lannenia.wlweather.newsdata.type;

import cn.ralvitor.ecalendar.longshi.R;

/** The news tabs, in tab order: each is a channel of the Baidu content feed. */
public enum NewsTimeType {
    RECOMMEND(1022, R.string.news_type_recommend),
    HOT(1081, R.string.news_type_hot),
    ENTERTAINMENT(1001, R.string.news_type_entertainment);

    private final int value;
    private final int title;

    NewsTimeType(int value, int title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public int getTitle() {
        return title;
    }
}
