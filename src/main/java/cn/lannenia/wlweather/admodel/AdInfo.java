package cn.lannenia.wlweather.admodel;

import cn.lannenia.weather.advert.model.bean.AdDexBean;

/**
 * One ad slot to fill: the ad config id, the SDK ("gdt", "toutiao", "screen"...) and its slot id.
 */
public class AdInfo {
    public long id;
    public String sdkType;
    public String adId;
    /** The app's own ad, for sdkType "screen". */
    public AdDexBean dexBean;

    public AdInfo(long id, String sdkType, String adId) {
        this.id = id;
        this.sdkType = sdkType;
        this.adId = adId;
    }
}
