/*
 * One weather index entry, which may instead carry an advert kept as a JSON string. The ad
 * accessors convert between that string and AdDexBean.
 */
package cn.lannenia.weather.module.weather.model.bean;

import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.wlweather.utils.JsonUtils;
import cn.lannenia.wlweather.utils.StringUtils;

/**
 * 天气指数响应bean
 */
public class WeatherIndexBean {
    public String name;
    public String desc;//描述
    public String short_value;//短描述 （热、清爽、0-10等）
    public String short_name;//短名称（穿衣展示）
    public String value; //展示（单位）
    public String valueV2; //新的展示（单位）
    public Ext ext;
    public String adInfo;
    /**
     * Stays -1 when the response sets no id.
     */
    public long id = -1;//指数id
    public String link;//返回详情url

    /**
     * Parses adInfo again on every call; returns null when adInfo is empty or the parse gives
     * null.
     */
    public AdDexBean getAdInfo() {
        if (!StringUtils.isEmpty(adInfo)) {
            AdDexBean bean = (AdDexBean) JsonUtils.fromJson(adInfo, AdDexBean.class);
            if (bean != null) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Checks only that the string is present, not that it parses, so this can be true while
     * getAdInfo returns null.
     */
    public boolean isAdIndex() {
        return !StringUtils.isEmpty(adInfo);
    }

    /**
     * A null argument leaves the current adInfo as it is rather than clearing it.
     */
    public void setAdInfo(AdDexBean adInfo) {
        if (adInfo != null) {
            this.adInfo = JsonUtils.toJson(adInfo);
        }
    }

    public static class Ext {

        public String icon; //图标url
        public int resIcon; //本地图标
        public String statsKey; //统计key
    }
}
