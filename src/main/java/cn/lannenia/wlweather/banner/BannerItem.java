/*
 * Contract for a banner entry that supplies a URL value of any type and a title.
 */
package cn.lannenia.wlweather.banner;

/**
 * banner数据接口
 *
 */
public interface BannerItem {
    Object getBannerUrl();

    String getBannerTitle();
}
