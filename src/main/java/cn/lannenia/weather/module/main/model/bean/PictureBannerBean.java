/*
 * Banner item that hands its whole list of image resource ids to the banner as the url object and
 * gives no title.
 */
package cn.lannenia.weather.module.main.model.bean;

import cn.lannenia.wlweather.banner.BannerItem;

import java.util.List;

public class PictureBannerBean implements BannerItem {

    public List<Integer> imageRes;

    @Override
    public Object getBannerUrl() {
        return imageRes;
    }

    @Override
    public String getBannerTitle() {
        // Returns null, not the empty string that WidgetInfo returns.
        return null;
    }
}
