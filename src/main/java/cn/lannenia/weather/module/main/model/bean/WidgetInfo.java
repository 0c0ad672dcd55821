/*
 * Banner item for widget previews: getBannerUrl boxes the resource id as an Integer, and the title
 * is always an empty string.
 */
package cn.lannenia.weather.module.main.model.bean;

import cn.lannenia.wlweather.banner.BannerItem;

public class WidgetInfo implements BannerItem {
    /**
     * 资源ID
     */
    public int resId;

    @Override
    public Object getBannerUrl() {
        return resId;
    }

    @Override
    public String getBannerTitle() {
        return "";
    }
}
