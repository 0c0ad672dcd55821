/*
 * Targets for sharing a picture, each with a literal label and a drawable icon.
 */
package cn.lannenia.wlweather.share;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * Targets of the share-picture sheet, in sheet order.
 */
public enum ShareType2 {
    MOMENTS("朋友圈", R.drawable.icon_share_moments),
    WECHAT("微信好友", R.drawable.icon_share_wechat),
    SAVE("保存图片", R.drawable.icon_share_save);

    /**
     * Literal text, unlike ShareType's string resource, so it does not follow the app's resources.
     */
    public final String title;
    public final int iconRes;

    ShareType2(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
