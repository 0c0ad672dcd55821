package cn.lannenia.wlweather.ad;

import java.util.List;

/**
 * One loaded feed ad of any SDK, as the ad views show it.
 */
public abstract class AdBean {
    public String adId;

    public abstract String getImgUrl();

    public abstract List<String> getImageArray();

    public abstract String getIconUrl();

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract boolean isAPP();

    public abstract boolean isVideo();

    public boolean isImageVertical() {
        return false;
    }
}
