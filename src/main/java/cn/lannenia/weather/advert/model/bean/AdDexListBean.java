/*
 * One group of ads of a single type, with paging counts; callers that want one ad take the first
 * entry of the list.
 */
package cn.lannenia.weather.advert.model.bean;

import cn.lannenia.wlweather.utils.StringUtils;

import java.util.List;

/**
 * 广告内容
 */
public class AdDexListBean {
    /**
     * 广告的类型
     */
    public String key;
    /**
     * 总page
     */
    public int total_page;
    /**
     * 当前size
     */
    public int page_size;
    /**
     * 广告内容
     */
    public List<AdDexBean> ads;

    /**
     * 返回单条数据
     *
     * @return 单条数据
     */
    public AdDexBean getSingleAdDexBean() {
        // A null or empty list yields null, so callers must check the result before use.
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        return ads.get(0);
    }

    public boolean isDspAd() {
        return StringUtils.isEqual(key, "dsp");
    }
}
