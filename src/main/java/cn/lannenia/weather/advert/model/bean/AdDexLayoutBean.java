/*
 * Pairs an ad slot id with the list of ad groups placed in that slot.
 */
package cn.lannenia.weather.advert.model.bean;

import java.util.List;

public class AdDexLayoutBean {
    /**
     * 广告位id
     */
    public int dex_id;
    /**
     * 广告内容集合
     */
    public List<AdDexListBean> layout;
}
