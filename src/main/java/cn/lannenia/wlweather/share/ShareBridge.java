package cn.lannenia.wlweather.share;

import cn.lannenia.weather.module.main.model.bean.ShareInfoBean;

/**
 * The page's share offer: the web screen shows a share button while a page offers one.
 */
public class ShareBridge {

    public interface ShareListener {
        void onShare(ShareInfoBean shareInfo);
    }
}
