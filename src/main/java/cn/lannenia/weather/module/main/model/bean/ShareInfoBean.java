/*
 * Share payload that the web screen stores from ShareBridge and passes to ShareDialog: text, link,
 * image, target platform and share type, with named constants for platform and type values.
 */
package cn.lannenia.weather.module.main.model.bean;

public class ShareInfoBean {

    public String title;
    public String linkUrl;
    public String subTitle;
    public String imgUrl;
    public int shareType;
    public String platform;
    public static final String PLATFORM_WEIXIN = "wx_chat";
    public static final String PLATFORM_WEIXIN_PYQ = "wx_pyq";
    public static final String PLATFORM_QQ = "qq";
    public static final int TYPE_PASTE=1;
    public static final int TYPE_STANDARD=0;
}
