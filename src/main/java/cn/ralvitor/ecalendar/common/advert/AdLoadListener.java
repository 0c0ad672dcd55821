package cn.ralvitor.ecalendar.common.advert;

/** 广告布局有广告可显示时 */
public interface AdLoadListener {
    void onAdReady();
}
